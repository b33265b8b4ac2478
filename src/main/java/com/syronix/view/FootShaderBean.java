/*
 * enableFootEffect switches the effect and its sheets on or off, and setFootEffect then feeds each
 * frame's position and indices; both notify observers, with 0 or 1 as the argument.
 */
package com.syronix.view;

import java.util.List;

/**
 * Foot effect state (FootRenderer): the sprite sheets, the play mode, and per frame the foot
 * centre (GL coordinates), the sheet and the frame to show (frameIndex -1 = nothing).
 */
public class FootShaderBean extends BaseShaderBean {
    public List<SpriteSheetLoader> textures;
    public int effectMode;
    public float centerX;
    public float centerY;
    public int animIndex = -1;
    public int frameIndex = -1;

    public void enableFootEffect(boolean enable, List<SpriteSheetLoader> textures, int effectMode) {
        setEnabled(enable);
        // A null list keeps the sheets already set.
        if (textures != null) {
            this.textures = textures;
        }
        this.effectMode = effectMode;
        // Turning off also clears both indices, so FootRenderer stays disabled until a new frame
        // arrives.
        if (!enable) {
            animIndex = -1;
            frameIndex = -1;
        }
        setChanged();
        notifyObservers(0);
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setFootEffect(float centerX, float centerY, int animIndex, int frameIndex) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.animIndex = animIndex;
        this.frameIndex = frameIndex;
        setChanged();
        notifyObservers(1);
    }
}
