/* Small working replacement for the SVGA player library, which no registry serves, under the names
 * that the app's build left it: it reads SVGA 2.x files and steps their frames, drawing nothing. */
package com.j.a;

/** A parsed movie: its view box, frame rate and frame count. */
public class l {
    public float width;
    public float height;
    public int fps;
    public int frames;
    /**
     * Starts false in this stub, while the library's movie entity starts with anti-aliasing on.
     */
    public boolean antiAlias;

    /** Sets anti-aliasing. */
    public void a(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }
}
