/*
 * Holds the state of one bubble in a wave animation: position, step size, radius and opacity.
 * decrease advances one frame and respawns the bubble at end when y passes start.
 */
package com.eldatix.clean.view;

import java.util.Random;

public class CleanFloatWaveBubbleInfo {
    public float x;
    public float y;
    public float decrement;
    public float radius;
    public int alpha;

    /**
     * Moves y by decrement toward start, and respawns at end with a new x once y has passed start.
     * Alpha peaks at the midpoint and falls to 0 at both ends. For example, with start 0 and end
     * 200, y values of 150 and 50 both give an alpha of 127.
     */
    public void decrease(int  start, int end, int maxHeigth) {

        if (y < start) {
            y = end;
            x = provideX(new Random(), maxHeigth, radius);
            alpha = 50;

        }
        y = y - decrement;
        float end_start = end - start;

        float end_middle_y = y - start;
        if (end_middle_y > end_start / 2) {
            alpha = (int) (255 - ((end_middle_y - end_start / 2) / (end_start / 2)) * 255);
        } else {
            alpha = (int) (end_middle_y / (end_start / 2) * 255);
        }

        if (alpha < 0) {
            alpha = 0;
        }

    }


    /**
     * 在屏幕宽度内生成中心点x,使泡泡至少有一个点在屏幕内
     *
     * @param random
     * @param screenWidth
     * @param bubbleRadius
     * @return
     */
    public  float provideX(Random random, int screenWidth, float bubbleRadius) {
        // nextInt needs a positive bound, so a width that is not positive becomes 1.
        if (screenWidth <= 0) {
            screenWidth = 1;
        }
        // A random value in 0..screenWidth with three decimals; direction 0 negates it. With width
        // 100 and radius 10, a value of 95 becomes 75 on the right, and -95 becomes -75 on the
        // left.
        float tempX = (random.nextInt(screenWidth * 1000) / (float) 1000);
        //随机取左或右，作为原点
        int direction = random.nextInt(2);
        if (direction == 1) {
            //向右，右侧越界，则向左移动
            if (tempX + bubbleRadius > screenWidth) {
                tempX = tempX - bubbleRadius * 2;
            }
        } else {
            //向左，左侧越界，则向右移动
            tempX = -tempX;
            if (tempX - bubbleRadius < -screenWidth) {
                tempX = tempX + bubbleRadius * 2;
            }
        }
        return tempX;
    }

    @Override
    public String toString() {
        return "CleanFloatWaveBubbleInfo{" +
                "x=" + x +
                ", y=" + y +
                ", decrement=" + decrement +
                ", radius=" + radius +
                ", alpha=" + alpha +
                '}';
    }
}
