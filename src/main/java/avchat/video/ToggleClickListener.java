/*
 * Base click listener that passes clicks to onValidClick only while enabled; disable and enable
 * flip a single flag, which starts as true.
 */
package avchat.video;

import android.view.View;

// 可禁用的点击监听抽象类
public abstract class ToggleClickListener implements View.OnClickListener {
    
    private boolean enabled = true;
    
    public void disable() {
        this.enabled = false;
    }
    
    public void enable() {
        this.enabled = true;
    }
    
    protected abstract void onValidClick(View v);
    
    @Override
    public void onClick(View v) {
        if (enabled) {
            onValidClick(v);
        }
    }
}
