/*
 * Receives a tapped border colour as its hex string, unparsed.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.listeners;

public interface ColorListener {
    void onColorSelected(String color);
}
