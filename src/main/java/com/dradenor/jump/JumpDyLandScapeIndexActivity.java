/*
 * Subclass of JumpDyIndexActivity that declares no members of its own.
 */
package com.dradenor.jump;

public final class JumpDyLandScapeIndexActivity extends JumpDyIndexActivity {
}
