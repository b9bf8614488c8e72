/*
 * Chat helpers: removing a recent contact through the IM SDK, loading images into ImageViews
 * through a Glide wrapper, building a static map picture address from coordinates, and turning a
 * call end code plus message direction into a status label. Each image loader first checks that
 * the Activity is non-null, not destroyed and not finishing, and otherwise does nothing.
 */
package com.ralreno.im.utils.chat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.talririx.library.common.base.GlideUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralreno.im.R;

import java.io.File;

public class ChatUtils {

    /**
     * The return value is always true, independent of what the SDK delete call does.
     */
    public static boolean deleteRecentContact(final RecentContact recent) {
        NIMSDK.getMsgService().deleteRecentContact2(recent.getContactId(), recent.getSessionType());
        return true;
    }

   public static void loadImageWithFallback(Activity mActivity, final
   String imgUrl, final ImageView imageView){
       // When the Activity is null, destroyed or finishing, no request is made and the view is
       // left unchanged.
       if (mActivity != null && !mActivity.isDestroyed() && !mActivity
               .isFinishing()) {
           // The string is treated as a local file path, not a web address, because it is wrapped
           // in a File before loading.
           GlideUtils.with(mActivity).load(new File(imgUrl)).dontAnimate().listener(new RequestListener<Drawable>() {
               @Override
               public boolean onLoadFailed(@Nullable GlideException e, Object
                       model, Target<Drawable> target, boolean b) {

                   // Returning true after setting the default image tells Glide the failure is
                   // handled, so Glide does not apply its own error handling to the target.
                   imageView.setImageResource(R.drawable.png_default_img);
                   return true;
               }

               @Override
               public boolean onResourceReady(Drawable
                                    resource, Object model, Target
                                    <Drawable> target, DataSource dataSource, boolean b) {

                   // Returning false lets Glide put the loaded drawable into the view as usual.
                   return false;
               }
           }).into(imageView);
       }
    }

    public static void loadBitmapResourceImage(Activity mActivity, int
            imgRes, ImageView imageView){
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity
                .isFinishing()) {
            // The resource is requested as a GIF, with the default image shown while it loads and
            // no listener attached.
            GlideUtils.with(mActivity).asGif().load(imgRes).placeholder(R.drawable
                    .png_default_img).listener((RequestListener) null).into(imageView);
        }
    }

    public static void loadImage(Activity mActivity, String imgUrl,
                                 ImageView imageView) {
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            // A null address or view skips the load, unlike loadImageWithListener, which has no
            // such check.
            if (imgUrl != null && imageView != null) {

                GlideUtils.with(mActivity).load(imgUrl).placeholder(R.drawable.png_default_img).into(imageView);
            }
        }
    }

    public static void loadImageWithListener(Activity mActivity, final
    String imgUrl, final ImageView imageView) {
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            GlideUtils.with(mActivity).load(imgUrl).dontAnimate().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object
                        model, Target<Drawable> target, boolean b) {

                    imageView.setImageResource(R.drawable.png_default_img);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable
                                     resource, Object model, Target
                                     <Drawable> target, DataSource dataSource, boolean b) {

                    return false;
                }
            }).into(imageView);
        }
    }

    public static void loadCircleImage(Activity mActivity, String imgUrl, ImageView imageView) {
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            if (imgUrl != null && imageView != null) {
                GlideUtils.with(mActivity).load(imgUrl).placeholder(R.drawable.png_default_img)
                        .apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        }
    }

    public static void loadResourceImage(Activity mActivity, int imgRes, ImageView imageView) {
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            // Only positive resource ids are loaded, so 0 or a negative id leaves the view
            // untouched.
            if (imgRes > 0 && imageView != null) {
                GlideUtils.with(mActivity).load(imgRes).placeholder(R.drawable.png_default_img).into(imageView);
            }
        }
    }

    public static void loadCircleResourceImage(Activity mActivity, int imgRes, ImageView imageView) {
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            if (imgRes > 0 && imageView != null) {
                GlideUtils.with(mActivity).load(imgRes).placeholder(R.drawable.png_default_img)
                        .apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        }
    }

    /**
     * Places a medium marker at the centre of a 466 by 230 map image at zoom 15; for example,
     * latitude 39.9 and longitude 116.4 give a location and marker of "39.9,116.4".
     */
    public static String buildStaticMapUrl(double latitude, double longitude){
            String APIKey = "YOUR_AMAP_API_KEY";
           // Plain double concatenation uses Java's default formatting, so magnitudes below 0.001
           // come out in scientific notation, such as 1.0E-4.
           final String center = latitude + "," + longitude;

            String locationUrl = "http://restapi.amap.com/v3/staticmap"
                + "?key=" + APIKey
                + "&location=" + center
                + "&zoom=15&size=466*230&markers=mid,,:"+center ;

            return locationUrl;
    }


    /**
     * Maps a call end code and message direction to a Chinese status label; for example, code 2 on
     * an outgoing message gives "the other side rejected".
     */
    public static String getCallStatusText(int callEndInfo,MsgDirectionEnum direction){

        String callStatus ;

        // Code 1 is read as "the other side cancelled" for incoming messages and "not answered"
        // for outgoing ones.
        if (callEndInfo == 1) {
            if (direction == MsgDirectionEnum.In) {
                callStatus = "对方已取消";
            } else {
                callStatus = "未接听";
            }
        } else if (callEndInfo == 2) {
            if (direction == MsgDirectionEnum.In) {
                callStatus = "已拒绝";
            } else {
                callStatus = "对方已拒绝";
            }
        } else if (callEndInfo == 3) {
            callStatus = "已取消";
        } else {
            // Every code other than 1, 2 or 3, including 0 and negatives, is reported as
            // "connected".
            callStatus = "已接通";
        }
        return callStatus;

    }
}
