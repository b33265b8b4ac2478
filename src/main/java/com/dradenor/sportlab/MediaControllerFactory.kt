/*
 * Each call builds a new MediaController, passing the activity as both constructor arguments.
 */
package com.dradenor.sportlab

class MediaControllerFactory(private val activity: SportLabBaseActivity) : () -> MediaController {
    override fun invoke(): MediaController {
        return MediaController(activity, activity)
    }
}
