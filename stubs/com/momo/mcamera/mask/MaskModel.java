// Stand-in for the camera effect engine (com.momo.mcamera): a face mask effect, by name.
package com.momo.mcamera.mask;

public class MaskModel {
    private final String name;

    public MaskModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
