/*
 * Keeps a rectangle from (0,0) to the given width and bottom, plus its image under a Matrix, so
 * callers can read the transformed edges and size beside the untransformed right and bottom. setup
 * must run first because both rectangles stay null until then; applyMatrix can be called again
 * later to refresh the mapped rectangle after the matrix changes.
 */
package com.dradenor.sports.common.photo.simplecrop;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 简单图片处理和剪切的矩形变换的工具类
 */
public class CropRectMapper {
    private RectF originalRect;

    private RectF mappedRect;

    public void setup(Matrix matrix, int originalWidth, int originalSize) {
        originalRect = new RectF(0.0f, 0.0f, originalWidth, originalSize);
        mappedRect = new RectF();
        applyMatrix(matrix);
    }

    public void applyMatrix(Matrix mappingMatrix) {
        // mapRect writes the axis-aligned bounds of the transformed original into mappedRect, so
        // under rotation the getters report that bounding box rather than the rotated corners.
        mappingMatrix.mapRect(mappedRect, originalRect);
    }

    public float getMappedLeft() {
        return mappedRect.left;
    }

    public float getMappedRight() {
        return mappedRect.right;
    }

    public float getMappedWidth() {
        return mappedRect.width();
    }

    public float getMappedTop() {
        return mappedRect.top;
    }

    public float getMappedBottom() {
        return mappedRect.bottom;
    }

    public float getMappedHeight() {
        return mappedRect.height();
    }

    public float getOriginalRight() {
        return originalRect.right;
    }

    public float getOriginalBottom() {
        return originalRect.bottom;
    }

}
