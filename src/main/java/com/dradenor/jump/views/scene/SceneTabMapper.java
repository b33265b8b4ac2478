package com.dradenor.jump.views.scene;

/**
 * Positions 0 and 1 give scene types 1 and 2, which ScenePagerAdapter uses as tabData keys.
 */
public final class SceneTabMapper {
    // Maps a pager position to its scene type; other positions give -1.
    public static final int toSceneType(int pos) {
        switch (pos) {
            case 0:
                return 1;
            case 1:
                return 2;
        }
        return -1;
    }
}
