/*
 * Holds a reset flag, input text and close code, and applies them to the player when a() runs.
 */
package com.unity3d.player;

final class SoftInputUpdate extends UnityPlayer.d {
    final UnityPlayer unityPlayer;
    final boolean shouldReset;
    final String inputString;
    final int closeCode;

    SoftInputUpdate(UnityPlayer unityPlayer, boolean shouldReset, String inputString, int closeCode) {
        // UnityPlayer.d is an inner class, so it needs the enclosing player instance
        unityPlayer.super((byte) 0);
        this.unityPlayer = unityPlayer;
        this.shouldReset = shouldReset;
        this.inputString = inputString;
        this.closeCode = closeCode;
    }

    @Override
    public final void a() {
        // When shouldReset is true the string is ignored, even if it is non-null.
        if (shouldReset) {
            UnityPlayer.access$12600(this.unityPlayer);
        }
        else {
            if (inputString != null) {
                unityPlayer.nativeSetInputString(inputString);
            }
        }

        // Checked after either branch; only the value 1 reports the input as closed.
        if (closeCode == 1) {
            unityPlayer.nativeSoftInputClosed();
        }
    }
}
