/*
 * Implements the VideoEffect callbacks by forwarding each filtering call to the object in field a.
 * filterInit or filterInitWithoutGLContext must create a first; before that, and after
 * filterUnInit, the filter calls return null or 0. setFilterType builds an ordered list of stages
 * from the chosen filter c and the object b, applies the stored filter level f and beauty level g
 * to them, and hands the list to a. The brightness, contrast, hue, saturation and sharpen setters
 * share one k_2 in h, which is created the first time one of them is called. filterBufferToRGBA
 * keeps the last frame size in i and j.
 */
package com.netease.vcloud.video.effect.vcloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.advanced.d_2;
import com.netease.vcloud.video.effect.vcloud.advanced.f_2;
import com.netease.vcloud.video.effect.vcloud.advanced.h_2;
import com.netease.vcloud.video.effect.vcloud.advanced.i_2;
import com.netease.vcloud.video.effect.vcloud.advanced.k_2;
import com.netease.vcloud.video.effect.vcloud.advanced.l_2;
import com.netease.vcloud.video.effect.vcloud.advanced.n_2;
import com.netease.vcloud.video.effect.vcloud.advanced.p_2;
import com.netease.vcloud.video.effect.vcloud.advanced.r_2;

import java.util.LinkedList;

public class a_2 extends VideoEffect {

    private Context d;
    private com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.a_2 c;
    private com.netease.vcloud.video.effect.vcloud.advanced.a_2 b;
    k_2 h ;
    FilterType e ;
    /**
     * Last filter level, default 0; setFilterType hands it to each newly built filter c, so a
     * level set before a filter is chosen is not lost.
     */
    private float f = 0 ;
    /**
     * Last beauty level, reapplied to b each time setFilterType rebuilds the list.
     */
    private int g = 0 ;
    com.netease.vcloud.video.effect.vcloud.core.a_2 a ;
    /**
     * i and j hold the last buffer size seen by filterBufferToRGBA; because they start at 0, the
     * first frame always counts as a size change.
     */
    private int i = 0 ;
    private int j = 0 ;

    @Override
    public void cameraSwitchDown() {
        if (a != null) {
            a.b();
        }
    }

    @Override
    public byte[] filterBitmapToRGBA(Bitmap bmp, int width, int height) {
        if (a == null) {
            return null ;
        }
        return a.a(bmp, width, height) ;
    }

    @Override
    public int filterBitmapToTexture(Bitmap bmp, int width, int height) {
        if (a == null) {
            return 0 ;
        }
        return a.b(bmp, width, height) ;
    }

    @Override
    public byte[] filterBufferToRGBA(DataFormat format, byte[] buffer, int width, int height) {
        // E.g. a first 1280x720 frame differs from 0x0, so i and j are updated, while later
        // 1280x720 frames skip this block. The reset inside runs only after a filter type or h has
        // been set.
        if (i != width || j != height) {
            i = width ;
            j = height ;
            // 分辨率变化时先关闭滤镜，并启动 b_2 线程
            if (e != null || h != null) {
                setFilterType(FilterType.none);
                b_2 reloader = new b_2(this) ;
                reloader.start();
            }
        }
        if (a == null) {
            return null ;
        }
        return a.a(format, buffer, width, height) ;
    }

    @Override
    public boolean filterInit(Context context) {
        this.d = context ;
        // eglGetCurrentContext reads the context current on the calling thread, so this must run
        // on that GL thread; filterInitWithoutGLContext passes null instead.
        a = new com.netease.vcloud.video.effect.vcloud.core.a_2(EGL14.eglGetCurrentContext()) ;
        b = new com.netease.vcloud.video.effect.vcloud.advanced.a_2(this.d);
        return true ;
    }

    @Override
    public boolean filterInitWithoutGLContext(Context context) {
        this.d = context ;
        a = new com.netease.vcloud.video.effect.vcloud.core.a_2(null) ;
        b = new com.netease.vcloud.video.effect.vcloud.advanced.a_2(this.d);
        return true ;
    }

    @Override
    public int filterTexture(int textureId, int width, int height) {
        if (a == null) {
            return 0 ;
        }
        return a.a(textureId, width, height) ;
    }

    @Override
    public byte[] filterTextureToRGBA(int textureId, int width, int height) {
        if (a == null) {
            return null ;
        }
        return a.b(textureId, width, height) ;
    }

    @Override
    public void filterUnInit() {
        d = null ;
        if (a != null) {
            a.a() ;
            // Nulling a sends later filter calls to their null guards instead of to the released
            // object.
            a = null;
        }
    }

    @Override
    public void setBeautyLevel(int level) {
        g = level ;
        // g is stored even when b is absent, so a later setFilterType can still apply it.
        if (b != null) {
            b.a(level);
        }
    }

    @Override
    public void setBrightness(float brightness) {
        // a() creates h on first use and needs a to be initialized.
        a() ;
        h.a(brightness);
    }

    @Override
    public void setContrast(float contrast) {
        a() ;
        h.b(contrast);
    }

    @Override
    public void setFilterLevel(float level) {
        f = level ;
        if (c != null) {
            c.a(level);
        }
    }

    @Override
    public void setFilterType(FilterType type) {
        if (a == null) {
            return ;
        }
        // Stages are added in this order: r_2 for whiten, then c, then b.
        LinkedList<com.netease.vcloud.video.effect.vcloud.a.a_2> list = new LinkedList<com.netease.vcloud.video.effect.vcloud.a.a_2>() ;
        switch (type) {
            case brooklyn:
                c = new com.netease.vcloud.video.effect.vcloud.advanced.b_2(d) ;
                break;
            case fairytale:
                c = new h_2(d) ;
                break;
            case healthy:
                c = new i_2(d) ;
                break;
            case nature:
                c = new l_2(d) ;
                break;
            case pixar:
                c = new n_2(d) ;
                break;
            case tender:
                c = new p_2(d) ;
                break;
            case calm:
                c = new d_2(d) ;
                break;
            case clean:
                c = new f_2(d) ;
                break ;
            case whiten:
                // Clearing c keeps the previously chosen filter out of a whiten list.
                c = null ;
                list.add(new r_2()) ;
                break ;
            // Types not listed here, including none, leave c as it was.
            default:
                break;
        }
        if (type == FilterType.none) {
            // For none, a gets null and the method returns early, so e keeps the last type that
            // was not none.
            a.a(null);
            return ;
        }
        if (c != null) {
            c.a(f) ;
            list.add(new com.netease.vcloud.video.effect.vcloud.a.b_2(c)) ;
        }
        if (b != null) {
            b.a(g);
            list.add(new com.netease.vcloud.video.effect.vcloud.a.b_2(b)) ;
        }
        a.a(new com.netease.vcloud.video.effect.vcloud.a.c_2(list)) ;
        e = type ;
    }

    @Override
    public void setHue(float hue) {
        a() ;
        h.d(hue);
    }

    @Override
    public void setSaturation(float saturation) {
        a() ;
        h.c(saturation);
    }

    @Override
    public void setSharpen(float sharpen) {
        a() ;
        h.e(sharpen);
    }

    private void a() {
        // h is created and registered with a only once; later setter calls reuse the same h.
        if (h == null) {
            h = new k_2(d) ;
            a.a(h.a()) ;
        }
    }
}
