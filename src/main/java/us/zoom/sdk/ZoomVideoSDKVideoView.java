/*
 * FrameLayout hosting one SDK video child, an SDKVideoSurfaceView or an SDKVideoTextureView,
 * chosen once at construction from a flag or the render_textureView XML attribute. initRender
 * builds that child, wires an SDKVideoRender to it and stores the render in this layout's tag
 * under SDKVideoRender.KEY_TAG.
 */
package us.zoom.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import us.zoom.internal.video.BaseSDKVideoView;
import us.zoom.internal.video.SDKVideoRender;
import us.zoom.internal.video.SDKVideoSurfaceView;
import us.zoom.internal.video.SDKVideoTextureView;
import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.internal.video.ZPGLSurfaceView;
import us.zoom.internal.video.ZPGLTextureView;
import us.zoom.videomeetings.R;

public class ZoomVideoSDKVideoView extends FrameLayout {


    private static final String TAG = "ZoomVideoSDKVideoView";
    /**
     * Fixed at construction; decides the child view type and whether the z-order calls take
     * effect.
     */
    protected boolean renderTextureView = false;
    private boolean initialized = false;
    private BaseSDKVideoView videoView;

    private SDKVideoRender videoRender;

    public ZoomVideoSDKVideoView(Context context) {
        super(context);

        initRender(context, false);
    }

    public ZoomVideoSDKVideoView(Context context, boolean useTextureView) {
        super(context);

        renderTextureView = useTextureView;
        initRender(context, renderTextureView);
    }

    /**
     * readAttributes must run before initRender because it sets renderTextureView, which
     * initRender then reads.
     */
    public ZoomVideoSDKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initRender(context, renderTextureView);
    }

    public ZoomVideoSDKVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initRender(context, renderTextureView);
    }

    private void initRender(Context context, boolean useTextureView) {
        if(useTextureView) {
            videoView = new SDKVideoTextureView(context);
        } else {
            videoView = new SDKVideoSurfaceView(context);
        }
        // setupRender gives the child its render and match-parent layout params before addView
        // attaches it.
        setupRender();
        this.addView((View)videoView);

    }

    private void setupRender() {

        videoRender = new SDKVideoRender(videoView, videoView.hashCode(), this);
        this.setTag(SDKVideoRender.KEY_TAG, videoRender);
        // The surface branch only sets the render and size; the texture branch also asks to keep
        // its EGL context across pause.
        if(videoView instanceof ZPGLSurfaceView) {
            SDKVideoSurfaceView render = (SDKVideoSurfaceView) videoView;
            render.setVideoRender(videoRender);
            render.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else if (videoView instanceof ZPGLTextureView) {
            SDKVideoTextureView render = (SDKVideoTextureView) videoView;
            render.setPreserveEGLContextOnPause(true);
            render.setVideoRender(videoRender);
            render.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Defaults to surface rendering when the attribute is absent; the TypedArray is recycled
        // right after the read, as Android requires.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ZoomVideoSDKVideoView);
        renderTextureView = attributes.getBoolean(R.styleable.ZoomVideoSDKVideoView_render_textureView, false);
        attributes.recycle();
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        // Does nothing in texture mode, because only an SDKVideoSurfaceView has this z-order
        // control; the same holds for setZOrderOnTop.
        if (!renderTextureView) {
            ((SDKVideoSurfaceView) videoView).setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    public void setZOrderOnTop(boolean onTop) {
        if (!renderTextureView) {
            ((SDKVideoSurfaceView) videoView).setZOrderOnTop(onTop);
        }
    }


    public void switchToLevel(float level, float highLevel,float lowLevel) {
       // Acts on the shared SDKVideoUnitMgr singleton, not on this view, so the level change is
       // not limited to this instance.
       SDKVideoUnitMgr.getInstance().switchToLevel(level,highLevel,lowLevel);
    }


}
