/*
 * Registers SVG support with Glide as an application Glide module. Glide decodes an InputStream
 * into an SVG with SvgDecoder, then converts that SVG to a PictureDrawable with
 * SvgDrawableTranscoder. Both steps are needed, since a load requested as PictureDrawable reaches
 * the decoder only through the registered transcoder.
 */
package com.selmerex.ui.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/** Lets Glide decode SVG streams into PictureDrawable, for {@code .as(PictureDrawable.class)}. */
@GlideModule
public class SvgModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // register adds the SVG-to-PictureDrawable transcoder; append adds the stream decoder
        // after any already registered for InputStream to SVG.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Turns off Glide's lookup of modules declared in the manifest, so only annotated modules
        // are used.
        return false;
    }

    static class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
        @Override
        public boolean handles(InputStream source, Options options) {
            // Claims every stream. A stream that is not SVG then fails in decode with an
            // IOException, which Glide treats as a failed load.
            return true;
        }

        @Override
        public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
            try {
                // The requested width and height are ignored, and the SVG is kept at its own size.
                return new SimpleResource<>(SVG.getFromInputStream(source));
            } catch (SVGParseException e) {
                // decode may only throw IOException, so the parse error is wrapped with the
                // original exception kept as its cause.
                throw new IOException("Cannot load SVG from stream", e);
            }
        }
    }

    static class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
        @Override
        public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
            // The SVG is rendered once into a Picture at its document size, and the drawable
            // replays that picture when drawn.
            return new SimpleResource<>(new PictureDrawable(toTranscode.get().renderToPicture()));
        }
    }
}
