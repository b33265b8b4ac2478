/*
 * A Ball keeps each view's centre and velocity in container pixels. layout adds and drops balls as
 * tagged children come and go, setSize sets the walls, onSensor sets gravity, and randomize throws
 * the balls. Each draw integrates one step (velocity, position, ball pairs, then walls), writes
 * the result back as translation, and posts the next frame until the balls rest and gravity is
 * zero.
 */
package com.dradenor.sports.widget.collisionball

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.dradenor.bfsports.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * A small 2D physics world for the ball views of a [ViewGroup] (children tagged with
 * R.id.collision_ball_circle_tag): each ball is a circle of its view's size that falls with the
 * tilt of the device, bounces off the walls and off the other balls. Positions are applied as the
 * views' translation from their laid-out place; the world advances on every draw and asks for the
 * next frame while anything moves.
 */
class BallEngine(private val container: ViewGroup) {

    private class Ball(val view: View) {
        var x = 0f
        var y = 0f
        var vx = 0f
        var vy = 0f
        /**
         * The radius is half the smaller side, so a non-square view collides as the circle
         * inscribed in it; an unmeasured view has radius 0, which collide skips.
         */
        val radius: Float get() = min(view.width, view.height) / 2f
    }

    private val balls = mutableListOf<Ball>()
    private var width = 0
    private var height = 0
    /** Gravity in px/s², from the last sensor reading. */
    private var gravityX = 0f
    private var gravityY = 0f
    private var lastFrameTime = 0L

    /** Forgets every ball (the views are about to be replaced). */
    fun clear() {
        balls.clear()
        // Resetting the frame time stops the first draw afterwards from integrating the whole gap
        // since the last frame.
        lastFrameTime = 0L
    }

    fun setSize(w: Int, h: Int) {
        width = w
        height = h
        balls.forEach { keepInside(it) }
        container.invalidate()
    }

    /** Takes in new ball views at their laid-out place; known balls keep their position. */
    fun layout(changed: Boolean) {
        val views = (0 until container.childCount).map { container.getChildAt(it) }
            .filter { it.getTag(R.id.collision_ball_circle_tag) == true }
        // Membership goes by view identity: a ball whose view is no longer a tagged child is
        // dropped, and only views without a ball get one, starting at rest at their laid-out
        // centre.
        balls.removeAll { ball -> ball.view !in views }
        views.forEach { view ->
            if (balls.none { it.view === view }) {
                val ball = Ball(view)
                ball.x = view.left + view.width / 2f
                ball.y = view.top + view.height / 2f
                balls.add(ball)
            }
        }
        balls.forEach { apply(it) }
        container.invalidate()
    }

    /** Throws every ball in a random direction. */
    fun randomize() {
        // Example: a 1080×1600 container gives up to ±1600 px/s on each axis; before setSize the
        // speed is floored at 1 px/s.
        val speed = max(width, height).toFloat().coerceAtLeast(1f)
        balls.forEach {
            it.vx = (Random.nextFloat() * 2f - 1f) * speed
            it.vy = (Random.nextFloat() * 2f - 1f) * speed
        }
        lastFrameTime = 0L
        container.invalidate()
    }

    /**
     * Sensor reading in m/s² (x to the right, y downwards); a moving device also shakes the balls
     * a little.
     */
    fun onSensor(x: Float, y: Float, moving: Boolean) {
        val density = container.resources.displayMetrics.density
        // Example: 9.8 m/s² on density 3 gives 9.8 × 160 × 3 = 4704 px/s². A moving device also
        // adds up to ±60 × density px/s to each velocity component per reading.
        gravityX = x * GRAVITY_SCALE * density
        gravityY = y * GRAVITY_SCALE * density
        if (moving) {
            balls.forEach {
                it.vx += (Random.nextFloat() * 2f - 1f) * SHAKE_SPEED * density
                it.vy += (Random.nextFloat() * 2f - 1f) * SHAKE_SPEED * density
            }
        }
        container.invalidate()
    }

    /** Advances the world to now and moves the views; asks for another frame while balls move. */
    fun draw() {
        if (balls.isEmpty() || width <= 0 || height <= 0) return
        val now = SystemClock.uptimeMillis()
        // The first frame after a reset only places the views. Later steps are capped at 0.05 s,
        // so a 200 ms stall advances the world by 50 ms and no single step moves the balls far.
        val dt = if (lastFrameTime == 0L) 0f else min((now - lastFrameTime) / 1000f, MAX_STEP)
        lastFrameTime = now
        if (dt > 0f) step(dt)
        balls.forEach { apply(it) }
        val moving = balls.any { it.vx * it.vx + it.vy * it.vy > REST_SPEED * REST_SPEED } ||
            gravityX != 0f || gravityY != 0f
        // Any nonzero gravity keeps the loop running even when the balls are still. When the loop
        // stops, the frame time is reset so the next start begins with a zero step.
        if (moving) container.postInvalidateOnAnimation() else lastFrameTime = 0L
    }

    private fun step(dt: Float) {
        // Velocity is multiplied by 1 − 0.8 · dt, e.g. 0.96 at dt = 0.05, floored at 0; the
        // position then uses the already updated velocity.
        val damping = max(0f, 1f - DAMPING * dt)
        balls.forEach {
            it.vx = (it.vx + gravityX * dt) * damping
            it.vy = (it.vy + gravityY * dt) * damping
            it.x += it.vx * dt
            it.y += it.vy * dt
        }
        for (i in balls.indices) {
            // Each pair is tested once, j after i. Walls are applied last so no ball ends a step
            // outside them, though balls pushed back by a wall may still overlap slightly.
            for (j in i + 1 until balls.size) collide(balls[i], balls[j])
        }
        balls.forEach { keepInside(it) }
    }

    /** Equal masses: the overlap is split and the velocities along the contact normal are exchanged. */
    private fun collide(a: Ball, b: Ball) {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val minDist = a.radius + b.radius
        val distSq = dx * dx + dy * dy
        if (distSq >= minDist * minDist || minDist <= 0f) return
        val dist = sqrt(distSq).coerceAtLeast(0.001f)
        val nx = dx / dist
        val ny = dy / dist
        // Example: two radius-50 balls with centres 80 apart have minDist 100, so each moves (100
        // − 80) / 2 = 10 px apart along the normal.
        val overlap = (minDist - dist) / 2f
        a.x -= nx * overlap
        a.y -= ny * overlap
        b.x += nx * overlap
        b.y += ny * overlap
        val relative = (b.vx - a.vx) * nx + (b.vy - a.vy) * ny
        if (relative >= 0f) return
        // Example: relative −200 px/s with restitution 0.5 gives an impulse of 150, so each ball's
        // normal speed changes by 150 and they part at 100 px/s.
        val impulse = -(1f + RESTITUTION) * relative / 2f
        a.vx -= impulse * nx
        a.vy -= impulse * ny
        b.vx += impulse * nx
        b.vy += impulse * ny
    }

    private fun keepInside(ball: Ball) {
        val r = ball.radius
        if (ball.x < r) {
            // Only velocity heading into the wall is reversed and halved: a radius-40 ball at x 30
            // with vx −100 ends at x 40 with vx 50.
            ball.x = r; if (ball.vx < 0) ball.vx = -ball.vx * RESTITUTION
        } else if (ball.x > width - r) {
            ball.x = width - r; if (ball.vx > 0) ball.vx = -ball.vx * RESTITUTION
        }
        if (ball.y < r) {
            ball.y = r; if (ball.vy < 0) ball.vy = -ball.vy * RESTITUTION
        } else if (ball.y > height - r) {
            ball.y = height - r; if (ball.vy > 0) ball.vy = -ball.vy * RESTITUTION
        }
    }

    private fun apply(ball: Ball) {
        val view = ball.view
        view.translationX = ball.x - (view.left + view.width / 2f)
        view.translationY = ball.y - (view.top + view.height / 2f)
    }

    private companion object {
        /** dp/s² of fall per m/s² of sensor reading. */
        const val GRAVITY_SCALE = 160f
        const val SHAKE_SPEED = 60f
        const val RESTITUTION = 0.5f
        const val DAMPING = 0.8f
        const val REST_SPEED = 2f
        const val MAX_STEP = 0.05f
    }
}
