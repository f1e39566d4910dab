/*
 * Shows a list of member jobs in which at most one can be checked, reusing the consumer-group
 * dialog layout and supplying its own inner BaseAdapter. The constructor inflates the layout,
 * binds the adapter to the caller's list and installs a tap handler that edits the checked flags;
 * the adapter then redraws the rows from those flags. The dialog, the handler and the adapter all
 * hold the same list reference, so the caller can read the chosen job back from its own list.
 * onCreate sizes the window once, before it is first shown.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Entity.MemberJob;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;

import java.util.ArrayList;

public class ChooseConsumerJobDialog extends Dialog {

    private Context context;
    private TextView confirmTxt;
    private TextView cancelTxt;
    private TextView titleName;
    private ListView mListView;
    private ChooseConsumerJobAdater mAdapter;
    /**
     * Shared with the adapter, so the handler's changes show both in the rows and in the caller's
     * list.
     */
    private ArrayList<MemberJob> mList;

    public ChooseConsumerJobDialog(Context context, ArrayList<MemberJob> mConsumerJobList) {
        super(context, R.style.alert_dialog);
        this.context = context;
        mList = mConsumerJobList;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_chooseconsumergroup, null);
        contentView.bringToFront();
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        mListView = (ListView) contentView.findViewById(R.id.group_listview);

        mAdapter = new ChooseConsumerJobAdater(context, mConsumerJobList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
              // Single choice that can also be cleared. Tapping the checked row unchecks it and
              // leaves none checked, while tapping any other row checks it and unchecks the rest.
              // With three jobs and row 0 checked, tapping row 2 gives false, false, true; tapping
              // row 2 again gives all false.
              if (mList.get(position).isChecked()){
                  mList.get(position).setChecked(false);
              }else {
                  mList.get(position).setChecked(true);
                  // Clears every other row in one pass, so at most one stays checked even if
                  // several entries arrived already checked.
                  for(int i = 0; i<mList.size(); i++){
                      if (i != position){
                          mList.get(i).setChecked(false);
                      }
                  }
              }
              mAdapter.notifyDataSetChanged();
            }
        });

        // A tap outside the window leaves the dialog open.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        this.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from dp_480 and height is 90% of getScreenHeight, truncated to int, so 1280
        // gives 1152.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.gravity = Gravity.CENTER;
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.9f);
        getWindow().setAttributes(lp);
    }

    /**
     * set Title text text
     */
    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }

    /**
     * set Cancle button text
     */
    public void setCancleText(String text) {
        if (text != null) {
            cancelTxt.setText(text);
        }
    }

    /**
     * set comfirm button listener
     */
    public void setComfirmListener(View.OnClickListener okListener) {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(okListener);
        }
    }

    /**
     * set cancel button listener
     */
    public void setCancelListener(View.OnClickListener okListener) {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(okListener);
        }
    }

    /**
     * Renders each MemberJob as a name plus a state icon whose selected state mirrors isChecked.
     * It reads the list on every bind, so notifyDataSetChanged after the tap handler is enough to
     * refresh the rows.
     */
    class ChooseConsumerJobAdater extends BaseAdapter {
        private Context mContext;
        private ArrayList<MemberJob> list;

        public ChooseConsumerJobAdater(Context context, ArrayList<MemberJob> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero rows instead of an exception.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // getView reads list.get(position) directly rather than going through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null; // 用于优化listview查询数据是否加载
            if (convertView == null) { // 缓存，listview也会检测缓存，如果有缓存就不用重复创建视图
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_consumergroup_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.group_name);
                holder.stateIv = (ImageView) convertView.findViewById(R.id.group_state_iv);
                convertView.setTag(holder); // 自定义view对象绑定了数据
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon's selected state is set both ways on every bind, because a recycled row may
            // still carry the previous job's state.
            final MemberJob mCG = list.get(position);
            holder.name.setText(mCG.getName());
            if (mCG.isChecked()) {
                holder.stateIv.setSelected(true);
            } else {
                holder.stateIv.setSelected(false);
            }
            return convertView;
        }

        /**
         * Caches the two child views of a row, so a recycled row can skip findViewById.
         */
        class ViewHolder {
            private TextView name;
            private ImageView stateIv;
        }
    }

}
