/*
 * Shows each JobEduBean by its name in a TextItemAdapter row and sends row taps and empty-list
 * notices to an OnItemClickListener.
 */
package adapter;

import android.content.Context;

import com.ralreno.account.model.JobEduBean;

import java.util.List;

/**
 * The jobs or education levels of MemberJobEducationActivity, by name.
 */
public class JobEduAdapter extends TextItemAdapter<JobEduBean> {

    public interface OnItemClickListener extends ItemClickListener {
    }

    public JobEduAdapter(Context context, List<JobEduBean> data) {
        super(context, data);
    }

    /**
     * Registers the listener through the base setListener, so taps report positions into this
     * adapter's list.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(listener);
    }

    @Override
    protected String textOf(JobEduBean item) {
        return item.getName();
    }
}
