/*
 * Binds notice entries into RecyclerView rows in one of two layouts chosen by the type given at
 * construction: 0 gives a list row and any other value gives a grid card. Each row shows the first
 * source device's location, the notice content, the group name, and avatars of up to two (list) or
 * three (grid) source users loaded with Glide. Every action view in a row gets the row position as
 * its tag and the caller's single click listener, so the caller's listener decides what each click
 * does. Because both view creation and binding branch on the same type field, a holder's layout
 * and its binding always match.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.entity.DeviceResponse;
import com.elreza.intelligencecameralightapp.notice.entity.MemberResponse;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:通知数据适配器
 */
public class NoticeMainAdapter extends RecyclerView.Adapter<NoticeListViewHolder> {

    /**
     * Context used for every Glide request made during binding.
     */
    private Context mContext;
    /**
     * One listener shared by all action views of all rows; the adapter never handles clicks
     * itself.
     */
    private View.OnClickListener mItemClick;
    private DeviceContact.View mView;

    /**
     * Fixed at construction: 0 selects the list layout and binding, any other value the grid ones.
     */
    private int mType;
    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * the caller makes to that list show up once the adapter is notified.
     */
    private List<NoticeInfoList> data = new ArrayList<>();

    public NoticeMainAdapter(Context mContext, int type, List<NoticeInfoList> dt, View.OnClickListener itemClick) {
        this.mContext = mContext;
        this.mType = type;
        this.data = dt;
        this.mItemClick = itemClick;
    }

    @Override
    public NoticeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //利用LayoutInflater获得View
        View view = null;
        // The same mType also drives onBindViewHolder, so the inflated layout always matches the
        // views the binder touches.
        if (mType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_grid_item, parent, false);
        }
        // The holder is built with the same type value as the layout it is handed.
        NoticeListViewHolder cv = new NoticeListViewHolder(view, mType);
        return cv;
    }

    @Override
    public void onBindViewHolder(final NoticeListViewHolder holder, int position) {
        //将数据与界面进行绑定的操作
        NoticeInfoList noticeInfo = data.get(position);
        // List mode: text fields plus at most two avatars, with no circle crop.
        if (mType == 0) {
            // Only the first device's location name is shown; with no devices this text is not set
            // here.
            if (noticeInfo.getFromDevice() != null && noticeInfo.getFromDevice().size() > 0) {
                holder.mNoticelistsbsbtv.setText(noticeInfo.getFromDevice().get(0).getLocationName());
            }
            holder.mNoticelisttznrtv.setText(noticeInfo.getContent());

            // A null or empty group name is shown as the fixed text "不限".
            if (TextUtils.isEmpty(noticeInfo.getGroupName())) {
                holder.mNoticelistGrouptv.setText("不限");
            } else {
                holder.mNoticelistGrouptv.setText(noticeInfo.getGroupName());
            }

            // With three or more users only the first two get an avatar; the second slot is filled
            // only when there are at least two.
            if (noticeInfo.getFromUser() != null && noticeInfo.getFromUser().size() > 0) {
                if (noticeInfo.getFromUser().size() == 1) {
                    // A uuid of "0" loads the bundled msr drawable instead of a server image; any
                    // other uuid loads the image server base URL plus the comparison picture path,
                    // with mr_head shown while loading and on error.
                    if (!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).
                                getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().
                                into(holder.mNoticelistsbdx1iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).
                                placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().
                                into(holder.mNoticelistsbdx1iv);
                    }
                } else if (noticeInfo.getFromUser().size() >= 2) {
                    if (!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).
                                getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().
                                into(holder.mNoticelistsbdx1iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).
                                placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().
                                into(holder.mNoticelistsbdx1iv);
                    }
                    // Same uuid "0" rule for the second user, drawn into the second avatar view.
                    if (!"0".equals(noticeInfo.getFromUser().get(1).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(1).
                                getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().
                                into(holder.mNoticelistsbdx2iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).
                                placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().
                                into(holder.mNoticelistsbdx2iv);
                    }
                }
            }
            // The row position is stored as a tag on each action view so the shared listener can
            // find which row the clicked view belongs to.
            holder.mNoticelistdeletetv.setTag(position);
            holder.mNoticelistedittv.setTag(position);
            holder.mNoticelistlooktv.setTag(position);
            holder.mNoticelistRecordtv.setTag(position);
            holder.mNoticelistcopytv.setTag(position);

            // All five action views share one listener, which receives the clicked view and can
            // tell the actions apart by it.
            holder.mNoticelistlooktv.setOnClickListener(mItemClick);
            holder.mNoticelistdeletetv.setOnClickListener(mItemClick);
            holder.mNoticelistedittv.setOnClickListener(mItemClick);
            holder.mNoticelistRecordtv.setOnClickListener(mItemClick);
            holder.mNoticelistcopytv.setOnClickListener(mItemClick);

        } else {
            // Grid mode shows exactly one of the three header layouts, matching the user count,
            // and hides the other two so a reused card never keeps heads from an earlier row.
            if (noticeInfo.getFromUser() != null && noticeInfo.getFromUser().size() > 0) {
                if (noticeInfo.getFromUser().size() == 1) {
                    holder.singleHeadLL.setVisibility(View.VISIBLE);
                    holder.doubleHeadLL.setVisibility(View.GONE);
                    holder.threeHeadLL.setVisibility(View.GONE);
                    // Grid avatars follow the same uuid "0" rule as list mode, but are cropped to
                    // a circle by GlideCircleTransform and have no placeholder, only an error
                    // image.
                    if (!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).
                                getComparisonPic()).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegridSingleheaderiv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegridSingleheaderiv);
                    }
                    // A null user name is shown as the fixed text "陌生人".
                    holder.mNoticegridsbdxtv.setText(noticeInfo.getFromUser().get(0).getName() == null ? "陌生人" : noticeInfo.getFromUser().get(0).getName());
                } else if (noticeInfo.getFromUser().size() == 2) {
                    holder.singleHeadLL.setVisibility(View.GONE);
                    holder.doubleHeadLL.setVisibility(View.VISIBLE);
                    holder.threeHeadLL.setVisibility(View.GONE);
                    if (!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).
                                getComparisonPic()).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriDoubleheader1iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriDoubleheader1iv);
                    }
                    if (!"0".equals(noticeInfo.getFromUser().get(1).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(1).
                                getComparisonPic()).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriDoubleheader2iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriDoubleheader2iv);
                    }
                    // Names are joined with ";", for example "A;陌生人" when the second user's name
                    // is null.
                    holder.mNoticegridsbdxtv.setText((noticeInfo.getFromUser().get(0).getName() == null ? "陌生人" : noticeInfo.getFromUser().get(0).getName()) + ";" +
                            (noticeInfo.getFromUser().get(1).getName() == null ? "陌生人" : noticeInfo.getFromUser().get(1).getName()));
                } else if (noticeInfo.getFromUser().size() > 2) {
                    holder.singleHeadLL.setVisibility(View.GONE);
                    holder.doubleHeadLL.setVisibility(View.GONE);
                    holder.threeHeadLL.setVisibility(View.VISIBLE);
                    if (!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).
                                getComparisonPic()).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriThreeheader1iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriThreeheader1iv);
                    }
                    if (!"0".equals(noticeInfo.getFromUser().get(1).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(1).
                                getComparisonPic()).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriThreeheader2iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriThreeheader2iv);
                    }

                    if (!"0".equals(noticeInfo.getFromUser().get(2).getUuid())) {
                        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(2).
                                getComparisonPic()).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriThreeheader3iv);
                    } else {
                        Glide.with(mContext).load(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(mContext)).
                                into(holder.mNoticegriThreeheader3iv);
                    }

                    holder.mNoticegridsbdxtv.setText((noticeInfo.getFromUser().get(0).getName() == null ? "陌生人" : noticeInfo.getFromUser().get(0).getName()) + ";" +
                            (noticeInfo.getFromUser().get(1).getName() == null ? "陌生人" : noticeInfo.getFromUser().get(1).getName()) + ";" +
                            (noticeInfo.getFromUser().get(2).getName() == null ? "陌生人" : noticeInfo.getFromUser().get(2).getName()));
                }
            } else {
                // No users: all three header layouts are hidden and the names text is cleared, so
                // a reused card shows neither stale heads nor stale names.
                holder.singleHeadLL.setVisibility(View.GONE);
                holder.doubleHeadLL.setVisibility(View.GONE);
                holder.threeHeadLL.setVisibility(View.GONE);
                holder.mNoticegridsbdxtv.setText("");
            }
            // The time range is set only when both times are present; the last three characters of
            // each are dropped, so a 19-character start time keeps its first 16. A value shorter
            // than three characters makes substring throw.
            if (noticeInfo.getStartTime() != null && noticeInfo.getEndTime() != null) {
                holder.mNoticegridtimestv.setText(noticeInfo.getStartTime().substring(0, noticeInfo.getStartTime().length() - 3) + "~" + noticeInfo.getEndTime().substring(0, noticeInfo.getEndTime().length() - 3));

            }
            // Only the first device's location is shown, as in list mode.
            if (noticeInfo.getFromDevice() != null && noticeInfo.getFromDevice().size() > 0) {
                holder.mNoticegridsbsbtv.setText(noticeInfo.getFromDevice().get(0).getLocationName());
            }
            holder.mNoticegridtznrtv.setText(noticeInfo.getContent());

            // Empty or null group name falls back to "不限", as in list mode.
            if (TextUtils.isEmpty(noticeInfo.getGroupName())) {
                holder.mNoticegridGrouptv.setText("不限");
            } else {
                holder.mNoticegridGrouptv.setText(noticeInfo.getGroupName());
            }

            // Grid action views get the same position tags and shared listener as the list action
            // views.
            holder.mNoticegriddeletetv.setTag(position);
            holder.mMerbergridedittv.setTag(position);
            holder.mNoticegridlooktv.setTag(position);
            holder.mNoticegridRecordtv.setTag(position);
            holder.mNoticegridcopytv.setTag(position);
            holder.mNoticegridlooktv.setOnClickListener(mItemClick);
            holder.mNoticegriddeletetv.setOnClickListener(mItemClick);
            holder.mMerbergridedittv.setOnClickListener(mItemClick);
            holder.mNoticegridRecordtv.setOnClickListener(mItemClick);
            holder.mNoticegridcopytv.setOnClickListener(mItemClick);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so rows added or removed there are
        // reflected after a notify call.
        return data.size();
    }
}
