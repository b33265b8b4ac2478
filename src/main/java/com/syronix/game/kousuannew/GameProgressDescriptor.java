/*
 * Groups completed and total unit counts with a float value; setupData overwrites all three at
 * once.
 */
package com.syronix.game.kousuannew;

public class GameProgressDescriptor {
	public int completedUnitCount = 0;
	public int totalUnitCount = 0;
	public float value = 0f;
	
	public void setupData(int aCompletedUnitCount, int aTotalUnitCount, float aValue){
		completedUnitCount = aCompletedUnitCount;
		totalUnitCount = aTotalUnitCount;
		value = aValue;
	}
}
