package com.dorvivio.android.font.glad.scripted.adapters;

/**
 * One font described by an assets xml file: its display name, its file, its TTF under the assets
 * "fonts/" folder and its image.
 */
public class Fonts {
    private final String name;
    private final String file;
    private final String ttf;
    private final String image;

    public Fonts(String name, String file, String ttf, String image) {
        this.name = name;
        this.file = file;
        this.ttf = ttf;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getTTF() {
        return ttf;
    }

    @Override
    public String toString() {
        return "Fonts [name=" + name + ", file=" + file + ", ttf=" + ttf + ", image=" + image + "]";
    }
}
