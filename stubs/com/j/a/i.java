/* Small working replacement for the SVGA player library, which no registry serves, under the names
 * that the app's build left it: it reads SVGA 2.x files and steps their frames, drawing nothing. */
package com.j.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.zip.InflaterInputStream;

/** The parser: reads an SVGA file from a URL or an asset off the main thread. */
public class i {
    /** Gets the parsed movie on the main thread, or a() on any failure. */
    public interface c_2 {
        void a(l movie);

        void a();
    }

    private final Context mContext;

    public i(Context context) {
        mContext = context;
    }

    public void a(final URL url, c_2 callback) {
        parse(url::openStream, callback);
    }

    public void a(final String assetName, c_2 callback) {
        parse(() -> mContext.getAssets().open(assetName), callback);
    }

    private void parse(final Callable<InputStream> source, final c_2 callback) {
        new Thread(() -> {
            l movie;
            try (InputStream in = new InflaterInputStream(source.call())) {
                movie = decode(CodedInputStream.newInstance(in));
            } catch (Exception e) {
                movie = null;
            }
            final l result = movie;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result == null) {
                    callback.a();
                } else {
                    callback.a(result);
                }
            });
        }).start();
    }

    /** A MovieEntity: field 2 is its MovieParams (viewBox width 1, height 2, fps 3, frames 4). */
    private static l decode(CodedInputStream in) throws IOException {
        l movie = null;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag != (2 << 3 | 2)) {
                in.skipField(tag);
                continue;
            }
            int limit = in.pushLimit(in.readRawVarint32());
            movie = new l();
            for (int field = in.readTag(); field != 0; field = in.readTag()) {
                switch (field >>> 3) {
                    case 1: movie.width = in.readFloat(); break;
                    case 2: movie.height = in.readFloat(); break;
                    case 3: movie.fps = in.readInt32(); break;
                    case 4: movie.frames = in.readInt32(); break;
                    // Unlike the library's parser, which also builds the images, sprites and audio
                    // from the other MovieEntity fields, this stub keeps only the four MovieParams
                    // values and skips every other field.
                    default: in.skipField(field);
                }
            }
            in.popLimit(limit);
        }
        if (movie == null || movie.fps <= 0 || movie.frames <= 0) {
            throw new IOException("not an SVGA 2.x movie");
        }
        return movie;
    }
}
