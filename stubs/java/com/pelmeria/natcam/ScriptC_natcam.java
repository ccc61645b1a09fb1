/*
 * Stand-in for the class Android's build generates from the natcam RenderScript kernel, which these
 * machines cannot compile: the same rotations and flips, done in Java on the allocations' bytes.
 * input holds RGBA rows of width times height pixels; each forEach_ call fills an output turned
 * clockwise by the quarter turns in its name, and the _flip kinds then reverse its rows.
 */
package com.pelmeria.natcam;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class ScriptC_natcam {

    private Allocation input;
    private int width;
    private int height;

    /** The kernel runs in Java here, so the RenderScript context is not kept. */
    public ScriptC_natcam (RenderScript rs) {
    }

    public void set_input (Allocation input) { this.input = input; }

    public void set_width (int width) { this.width = width; }

    public void set_height (int height) { this.height = height; }

    public void forEach_rotate_0_flip (Allocation output) { rotate(output, 0, true); }

    public void forEach_rotate_90 (Allocation output) { rotate(output, 1, false); }

    public void forEach_rotate_90_flip (Allocation output) { rotate(output, 1, true); }

    public void forEach_rotate_180 (Allocation output) { rotate(output, 2, false); }

    public void forEach_rotate_180_flip (Allocation output) { rotate(output, 2, true); }

    public void forEach_rotate_270 (Allocation output) { rotate(output, 3, false); }

    public void forEach_rotate_270_flip (Allocation output) { rotate(output, 3, true); }

    private void rotate (Allocation output, int turns, boolean flip) {
        byte[] in = new byte[width * height * 4];
        byte[] out = new byte[in.length];
        input.copyTo(in);
        int outWidth = turns % 2 == 0 ? width : height;
        int outHeight = turns % 2 == 0 ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int ox = x, oy = y;
                switch (turns) {
                    case 1: ox = height - 1 - y; oy = x; break;
                    case 2: ox = width - 1 - x; oy = height - 1 - y; break;
                    case 3: ox = y; oy = width - 1 - x; break;
                }
                if (flip)
                    oy = outHeight - 1 - oy;
                System.arraycopy(in, (y * width + x) * 4, out, (oy * outWidth + ox) * 4, 4);
            }
        }
        output.copyFrom(out);
    }
}
