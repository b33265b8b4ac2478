/*
 * Mutable pair of public int fields, both set by the constructor.
 */
package com.syronix.sport;

public class IntPair
{
    public int first;
    public int second;

     public IntPair(int a, int b) {
         this.first = a;
         this.second = b;
     }
}
