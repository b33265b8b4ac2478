/*
 * Holds an area cap of 640,000, which is 800 squared.
 */
package com.dradenor.sports.common.photo.core;

public class ImageLimits {
		public static final int MAX_AREA = (int) Math.pow(800, 2);
		}
