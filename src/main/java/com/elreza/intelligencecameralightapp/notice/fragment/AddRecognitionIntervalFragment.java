/*
 * Builds and runs a form for a notice's timing: a radio choice between an unlimited and a custom
 * date range, seven toggle views mapped to cycle codes "1" through "7", start and end dates from a
 * reused date picker, and start and end clock times from TimePickerDialogs. The Bundle's pageType
 * sets the mode: 0 preselects every toggle and requests details, 1 fills the widgets from the
 * serialized notice and disables them, and 2 requests details to refill the form. The forward
 * button either submits the form through AddNoticeSBSDPresenter or, for pageType 1, moves straight
 * on. After addSBSDSuccess the fragment is replaced in R.id.reight_fl by
 * AddRecognitionDeviceFragment, which is pushed onto the back stack.
 */
package com.elreza.intelligencecameralightapp.notice.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.presenter.AddNoticeSBSDPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeDetailPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.TimeUtil;
import com.elreza.intelligencecameralightapp.widget.MyDateTimePickerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AddRecognitionIntervalFragment extends BaseFragment implements View.OnClickListener , NoticeContact.View{

    private View mMainView;
    private GetNoticeDetailPresenter mGetNoticeDetailPresenter;
    private AddNoticeSBSDPresenter mAddNoticeSBSDPresenter;
    /**
     * Header buttons, the seven cycle toggles, both date fields and both time fields; all are
     * bound in initview and must exist before any listener or callback touches them.
     */
    private TextView headDowntv,headUpTv,zhouyiTv, zhouerTv,zhousanTv,zhousiTv, zhouwuTv,zhouliuTv,zhouriTv,startdateTv,enddateTv,stimeTv,etimeTv;
    private RadioGroup optRG;
    private RadioButton unlimitedRB,customRB;
    /**
     * Selection state of the seven toggles, kept apart from the backgrounds; getCycleList reads
     * only these flags, so a toggle painted selected without its flag set is not submitted.
     */
    private boolean isZhouyiSelect,isZhouerSelect,isZhousanSelect,isZhousiSelect,isZhouwuSelect,isZhouliuSelect,isZhouriSelect;

    private TextView titlesbsdTv;

    private ImageView ovalsbsdIv;

    private String startDate = "2013-9-3";

    private String endDate = "2013-9-11";

    private TimePickerDialog timePickerDialog;

    private MyDateTimePickerDialog mDateTimePickerDialog;
    
    /**
     * Cycle codes rebuilt from the flags by getCycleList just before each submit; it is cleared
     * first, so codes never pile up between submits.
     */
    private ArrayList<String> cycleList = new ArrayList<String>();
    
    /**
     * isdate is 0 for unlimited and 1 for custom, set only by mylistener; pageType comes from the
     * arguments and stays fixed for the fragment's life.
     */
    private int isdate,pageType;
    
    /**
     * Notice id sent with detail requests and submits; for pageType 1 and 2 it is overwritten with
     * the uuid of the serialized notice.
     */
    private String noticeUuid ;
    
    private String startTime,endTime ,cycle;
    
    /**
     * Notice passed in the arguments for pageType 1 and 2; it fills the read-only form and is
     * forwarded to the next fragment.
     */
    private NoticeInfoList mNoticeInfoList ;

    /**
     * Formats the chosen start time as zero-padded HH:mm, so hour 8 and minute 5 give "08:05", the
     * shape that the tv_stime click handler splits on ":".
     */
    TimePickerDialog.OnTimeSetListener startTimeSetting = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
           String hh;
           if (String.valueOf(hourOfDay).length() == 1){
               hh = "0" + hourOfDay;
           }else {
               hh = String.valueOf(hourOfDay);
           }
            String mm;
            if (String.valueOf(minute).length() == 1){
                mm = "0" + minute;
            }else {
                mm = String.valueOf(minute);
            }
            stimeTv.setText(hh+":"+mm);
        }
    };


    /**
     * Same zero-padding as startTimeSetting, written into the end time field, so 23 and 9 give
     * "23:09".
     */
    TimePickerDialog.OnTimeSetListener endTimeSetting = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String hh;
            if (String.valueOf(hourOfDay).length() == 1){
                hh = "0" + hourOfDay;
            }else {
                hh = String.valueOf(hourOfDay);
            }
            String mm;
            if (String.valueOf(minute).length() == 1){
                mm = "0" + minute;
            }else {
                mm = String.valueOf(minute);
            }
            etimeTv.setText(hh+":"+mm);
        }
    };

    /**
     * The presenters are created before initview runs, because initview may call getNoticeDetails
     * straight away for pageType 0 and 2.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_addrecognitioninterval,container,false);
        mAddNoticeSBSDPresenter = new AddNoticeSBSDPresenter(getContext(),this);
        mGetNoticeDetailPresenter = new GetNoticeDetailPresenter(getContext(),this);
        Bundle bundle = getArguments();
        if(null != bundle){
            pageType = bundle.getInt("pageType");
            noticeUuid = bundle.getString("noticeUuid");
            // For pageType 1 and 2 the uuid comes from the serialized notice rather than the
            // "noticeUuid" argument, so that argument is ignored in those modes.
            if(pageType == 1 || pageType==2){
                mNoticeInfoList = (NoticeInfoList) bundle.getSerializable("notice");
                noticeUuid =mNoticeInfoList.getUuid();
            }
            
        }

        // initview runs before setListener, so unlimitedRB.setChecked(true) inside it does not
        // reach mylistener; isdate keeps its default of 0, which matches that choice.
        initview();
        setListener();

        return mMainView;
    }

    /**
     * Sends the saved "authToken" preference as the Authorization value with the uuid; the result
     * comes back asynchronously through getNoticeDetailSuccess.
     */
    public void getNoticeDetails(String noticeUuid){
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("uuid", noticeUuid);
        mGetNoticeDetailPresenter.getNoticeDetail(params);
    }
    
    
    /**
     * initData is empty, so this hook adds nothing beyond the superclass call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();

    }

    /**
     * Binds every widget, registers this fragment as the click listener, then fills the form by
     * pageType; the toggles, date fields and time fields are registered here, while the radio
     * group's listener is added later by setListener.
     */
    @Override
    public void initview() {
        ovalsbsdIv = (ImageView) mMainView.findViewById(R.id.oval_sbsd_iv);
        ovalsbsdIv.setBackgroundResource(R.drawable.notice_mark_material_select);
        titlesbsdTv = (TextView) mMainView.findViewById(R.id.title_sbsd_tv);
        headDowntv = (TextView) mMainView.findViewById(R.id.notice_head_down_tv);
        headDowntv.setOnClickListener(this);
        headUpTv = (TextView) mMainView.findViewById(R.id.notice_head_up_tv);
        headUpTv.setOnClickListener(this);
        optRG = (RadioGroup) mMainView.findViewById(R.id.opt_rg);
        unlimitedRB = (RadioButton) mMainView.findViewById(R.id.unlimited);
        customRB = (RadioButton) mMainView.findViewById(R.id.custom);
        // The form always starts on unlimited; later changes to the radio group come from
        // getNoticeDetailSuccess, the pageType 1 branch, or the user.
        unlimitedRB.setChecked(true);
        zhouyiTv = (TextView) mMainView.findViewById(R.id.tv_zhouyi);
        zhouyiTv.setOnClickListener(this);
        zhouerTv = (TextView) mMainView.findViewById(R.id.tv_zhouer);
        zhouerTv.setOnClickListener(this);
        zhousanTv = (TextView) mMainView.findViewById(R.id.tv_zhousan);
        zhousanTv.setOnClickListener(this);
        zhousiTv = (TextView) mMainView.findViewById(R.id.tv_zhousi);
        zhousiTv.setOnClickListener(this);
        zhouwuTv = (TextView) mMainView.findViewById(R.id.tv_zhouwu);
        zhouwuTv.setOnClickListener(this);
        zhouliuTv = (TextView) mMainView.findViewById(R.id.tv_zhouliu);
        zhouliuTv.setOnClickListener(this);
        zhouriTv = (TextView) mMainView.findViewById(R.id.tv_zhouri);
        zhouriTv.setOnClickListener(this);
        startdateTv = (TextView) mMainView.findViewById(R.id.startdate_tv);
        startdateTv.setOnClickListener(this);
        enddateTv = (TextView) mMainView.findViewById(R.id.enddate_tv);
        enddateTv.setOnClickListener(this);
        stimeTv = (TextView) mMainView.findViewById(R.id.tv_stime);
        etimeTv = (TextView) mMainView.findViewById(R.id.tv_etime);
        stimeTv.setOnClickListener(this);
        etimeTv.setOnClickListener(this);

        // For pageType 0, every toggle is set to selected and painted only while cycleList is
        // empty; on first creation it is, because only getCycleList fills it.
        if(pageType == 0){
            if(cycleList == null || cycleList.size()<=0){
                isZhouyiSelect = true;
                zhouyiTv.setBackgroundResource(R.drawable.rec_button_sel);
                isZhouerSelect = true;
                zhouerTv.setBackgroundResource(R.drawable.rec_button_sel);
                isZhousanSelect = true;
                zhousanTv.setBackgroundResource(R.drawable.rec_button_sel);
                isZhousiSelect = true;
                zhousiTv.setBackgroundResource(R.drawable.rec_button_sel);
                isZhouwuSelect = true;
                zhouwuTv.setBackgroundResource(R.drawable.rec_button_sel);
                isZhouliuSelect = true;
                zhouliuTv.setBackgroundResource(R.drawable.rec_button_sel);
                isZhouriSelect = true;
                zhouriTv.setBackgroundResource(R.drawable.rec_button_sel);

            }

            // Detail values that arrive later only switch flags on, so with every flag already set
            // the cycle stays fully selected whatever the server returns.
            getNoticeDetails(noticeUuid);
            
        }else if(pageType == 1){
            // Read-only mode: every input is disabled and the flags stay false, so this mode only
            // displays the notice's values; the forward button skips submission here.
            optRG.setEnabled(false);;
            unlimitedRB.setEnabled(false);
            customRB.setEnabled(false);
            // isdate on the notice picks the radio button; because mylistener is not yet attached,
            // the field isdate is not changed by this.
            if(mNoticeInfoList.getIsdate() == 0){
                unlimitedRB.setChecked(true);
            }else{
                customRB.setChecked(true);
            }

            zhouyiTv.setEnabled(false);
            zhouerTv.setEnabled(false);
            zhousanTv.setEnabled(false);
            zhousiTv.setEnabled(false);
            zhouwuTv.setEnabled(false);
            zhouliuTv.setEnabled(false);
            zhouriTv.setEnabled(false);

            // Each code is matched with contains on the whole cycle string, so a value such as
            // "1,3,5" paints the first, third and fifth toggles.
            if(mNoticeInfoList.getCycle() != null){
                if(mNoticeInfoList.getCycle().contains("1")){
                    zhouyiTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                if(mNoticeInfoList.getCycle().contains("2")){
                    zhouerTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                if(mNoticeInfoList.getCycle().contains("3")){
                    zhousanTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                if(mNoticeInfoList.getCycle().contains("4")){
                    zhousiTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                if(mNoticeInfoList.getCycle().contains("5")){
                    zhouwuTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                if(mNoticeInfoList.getCycle().contains("6")){
                    zhouliuTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                if(mNoticeInfoList.getCycle().contains("7")){
                    zhouriTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
            }

            startdateTv.setEnabled(false);
            enddateTv.setEnabled(false);

            if(mNoticeInfoList.getStartDate() != null && mNoticeInfoList.getStartDate().length() >0){
                startdateTv.setText(mNoticeInfoList.getStartDate());
            }

            if(mNoticeInfoList.getEndDate() != null && mNoticeInfoList.getEndDate().length() >0){
                enddateTv.setText(mNoticeInfoList.getEndDate());
            }

            stimeTv.setEnabled(false);
            etimeTv.setEnabled(false);

            // Drops the last three characters of the stored time, so "08:30:00" shows as "08:30",
            // the form the pickers write and addNoticeSBSD extends with ":00".
            if(mNoticeInfoList.getStartTime() != null && mNoticeInfoList.getStartTime().length() >0){
                stimeTv.setText(mNoticeInfoList.getStartTime().substring(0,mNoticeInfoList.getStartTime().length()-3));
            }

            if(mNoticeInfoList.getEndTime() != null && mNoticeInfoList.getEndTime().length() >0){
                etimeTv.setText(mNoticeInfoList.getEndTime().substring(0,mNoticeInfoList.getEndTime().length()-3));
            }
        }else if(pageType == 2){
            // pageType 2 leaves the inputs enabled and relies on the detail response to set both
            // the widgets and the flags.
            getNoticeDetails(noticeUuid);
        }
    }

    /**
     * Attached after initview so the programmatic checks made there do not run mylistener.
     */
    public void setListener(){
        optRG.setOnCheckedChangeListener(mylistener);
    }

    /**
     * Left empty; onActivityCreated calls it, so any setup placed here runs after the view exists.
     */
    @Override
    public void initData() {

    }

    /**
     * Routes every click: the date fields open the shared date picker, the toggles flip their flag
     * and background, the time fields open a 24-hour TimePickerDialog, and the header buttons
     * submit, move forward or go back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.startdate_tv:
                // A parse result of zero or less is treated as unparsed, so the picker opens on
                // the current date rather than on the field's text.
                long startTimeMillSeconds = TimeUtil.getYMDCommonTime(startdateTv.getText().toString());
                showDateTimePicker(startTimeMillSeconds > 0 ? new Date(startTimeMillSeconds):new Date(), startdateTv);
                break;
            case R.id.enddate_tv:
                long endTimeMillSeconds = TimeUtil.getYMDCommonTime(enddateTv.getText().toString());
                showDateTimePicker(endTimeMillSeconds > 0 ? new Date(endTimeMillSeconds):new Date(), enddateTv);
                break;
            // Each toggle flips its flag and swaps between rec_button_sel and rec_button_del; the
            // flag, not the background, is what gets submitted.
            case R.id.tv_zhouyi:
                if(isZhouyiSelect){
                    isZhouyiSelect = false;
                    zhouyiTv.setBackgroundResource(R.drawable.rec_button_del);
                }else {
                    isZhouyiSelect = true;
                    zhouyiTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                break;
            case R.id.tv_zhouer:
                if(isZhouerSelect){
                    isZhouerSelect = false;
                    zhouerTv.setBackgroundResource(R.drawable.rec_button_del);
                }else{
                    isZhouerSelect = true;
                    zhouerTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                break;
            case R.id.tv_zhousan:
                if(isZhousanSelect){
                    isZhousanSelect = false;
                    zhousanTv.setBackgroundResource(R.drawable.rec_button_del);
                }else{
                    isZhousanSelect = true;
                    zhousanTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                break;
            case R.id.tv_zhousi:
                if(isZhousiSelect){
                    isZhousiSelect = false;
                    zhousiTv.setBackgroundResource(R.drawable.rec_button_del);
                }else{
                    isZhousiSelect = true;
                    zhousiTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                break;
            case R.id.tv_zhouwu:
                if(isZhouwuSelect){
                    isZhouwuSelect = false;
                    zhouwuTv.setBackgroundResource(R.drawable.rec_button_del);
                }else{
                    isZhouwuSelect = true;
                    zhouwuTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                break;
            case R.id.tv_zhouliu:
                if(isZhouliuSelect){
                    isZhouliuSelect = false;
                    zhouliuTv.setBackgroundResource(R.drawable.rec_button_del);
                }else{
                    isZhouliuSelect = true;
                    zhouliuTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                break;
            case R.id.tv_zhouri:
                if(isZhouriSelect){
                    isZhouriSelect = false;
                    zhouriTv.setBackgroundResource(R.drawable.rec_button_del);
                }else{
                    isZhouriSelect = true;
                    zhouriTv.setBackgroundResource(R.drawable.rec_button_sel);
                }
                break;
            case R.id.tv_stime:
                int hour = 0;
                int minute = 0;
                // Expects the field to hold HH:mm, as set by the listeners or the detail callback;
                // "08:30" splits into "08" and "30".
                String time = stimeTv.getText().toString();//08:30
                String[] timeArray = time.split(":");
                String hh = timeArray[0];
                String mm = timeArray[1];
                // A value under 10 is read from its second character, so "08" gives 8 and "30"
                // gives 30, and the picker opens on 8:30.
                if (Integer.parseInt(hh) < 10){
                    hour = Integer.parseInt(hh.substring(1, 2));
                }else {
                    hour = Integer.parseInt(hh);
                }
                if (Integer.parseInt(mm) < 10){
                    minute = Integer.parseInt(mm.substring(1, 2));
                }else {
                    minute = Integer.parseInt(mm);
                }

                // A new dialog is built on every click, so the initial time always matches the
                // current text; the last argument selects the 24-hour view.
                timePickerDialog = new TimePickerDialog(getContext(), startTimeSetting, hour, minute, true);
                timePickerDialog.show();

                break;
            case R.id.tv_etime:
                int ehour = 0;
                int eminute = 0;
                // Same parsing as the start time, but the result goes to endTimeSetting, which
                // writes into etimeTv.
                String etime = etimeTv.getText().toString();//08:30
                String[] etimeArray = etime.split(":");
                String ehh = etimeArray[0];
                String emm = etimeArray[1];
                if (Integer.parseInt(ehh) < 10){
                    ehour = Integer.parseInt(ehh.substring(1, 2));
                }else {
                    ehour = Integer.parseInt(ehh);
                }
                if (Integer.parseInt(emm) < 10){
                    eminute = Integer.parseInt(emm.substring(1, 2));
                }else {
                    eminute = Integer.parseInt(emm);
                }
                timePickerDialog = new TimePickerDialog(getContext(), endTimeSetting, ehour, eminute, true);
                timePickerDialog.show();

                break;
            // pageType 0 and 2 submit the form, and navigation waits for addSBSDSuccess; pageType
            // 1 skips submission and opens the next fragment at once.
            case R.id.notice_head_down_tv:
                if(pageType == 0 || pageType == 2){
                    addNoticeSBSD();
                }else if(pageType == 1){
                    // Passes the serialized notice on, not the uuid, so the next fragment gets the
                    // full record in read-only mode.
                    AddRecognitionDeviceFragment aif = new AddRecognitionDeviceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("notice", mNoticeInfoList);
                    bundle.putInt("pageType", pageType);
                    aif.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.reight_fl, aif, "44").addToBackStack(null).commit();
                }
                break;
            // Goes back by popping the activity's support fragment back stack; no form state is
            // saved.
            case R.id.notice_head_up_tv:
                getActivity().getSupportFragmentManager().popBackStack();

                break;

        }
    }

    /**
     * Builds the request map and sends it only when at least one cycle code is selected; a failed
     * date check or an empty cycle returns early after showing a Toast.
     */
    public void addNoticeSBSD(){
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        // The uuid is sent only when present; with no uuid the map has no "uuid" key at all.
        if(!TextUtils.isEmpty(noticeUuid)){
            params.put("uuid", noticeUuid);
        }
        // isdate is always sent; the date range is added and checked only when it is nonzero, so
        // unlimited submits ignore whatever the date fields show.
        params.put("isdate", isdate);
        if(isdate != 0){
            if(!checkTime())
                return;
            params.put("startDate", startdateTv.getText().toString());
            params.put("endDate", enddateTv.getText().toString());
        }
        // Seconds are appended to match the server format, so "08:30" is sent as "08:30:00".
        params.put("startTime", stimeTv.getText().toString()+":00");
        params.put("endTime", etimeTv.getText().toString()+":00");

        // The flags are turned into codes here, at submit time, so toggles changed after the last
        // submit are picked up.
        getCycleList();
        if(cycleList != null && cycleList.size()>= 1){
            // Joins the codes with commas and no trailing comma: ["1","3","5"] becomes "1,3,5".
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<cycleList.size();i++){
                sb.append(cycleList.get(i));
                if(i<cycleList.size()-1){
                    sb.append(",");
                }
            }
            params.put("cycle", sb.toString());

            mAddNoticeSBSDPresenter.addNoticeSBSD(params);
        }else {
            // No presenter call is made here, so nothing is sent and no callback follows.
            Toast.makeText(getContext(),"请选择周天",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Codes are added in fixed order "1" to "7" from whichever flags are true, so the joined cycle
     * is always in ascending order whatever order the toggles were clicked.
     */
    public void getCycleList(){
        cycleList.clear();
        if(isZhouyiSelect){
            cycleList.add("1");
        }
        if(isZhouerSelect){
            cycleList.add("2");
        }
        if(isZhousanSelect){
            cycleList.add("3");
        }
        if(isZhousiSelect){
            cycleList.add("4");
        }
        if(isZhouwuSelect){
            cycleList.add("5");
        }
        if(isZhouliuSelect){
            cycleList.add("6");
        }
        if(isZhouriSelect){
            cycleList.add("7");
        }

    }


    /**
     * Shares one dialog between both date fields; the target TextView travels as the OK button's
     * tag, so one listener can fill whichever field opened it.
     */
    private void showDateTimePicker(Date defaultDate, TextView inputET){

        // Created lazily on first use and reused afterwards; the OK listener is attached only
        // once.
        if(mDateTimePickerDialog == null){
            mDateTimePickerDialog = new MyDateTimePickerDialog(getContext());
            mDateTimePickerDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the target from the tag set just before show, so it always writes into
                    // the field that opened this showing.
                    TextView editText = (TextView) v.getTag();
                    editText.setText(mDateTimePickerDialog.getYMDDateTimeString());
                    mDateTimePickerDialog.cancel();
                }
            });

        }
        // The default date and the target are reset on each call, before show, so a reused dialog
        // never keeps the previous field or date.
        mDateTimePickerDialog.setDefaultDateTime(defaultDate);
        mDateTimePickerDialog.setOkBtnTag(inputET);
        mDateTimePickerDialog.show();

    }

    /**
     * Keeps isdate in step with the radio group: custom gives 1, and unlimited or any other id
     * gives 0.
     */
    RadioGroup.OnCheckedChangeListener mylistener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup Group, int checkedId) {
            if (checkedId == unlimitedRB.getId()) {
                isdate = 0;
            } else if (checkedId == customRB.getId()) {
                isdate = 1;
            }else {
               isdate = 0;
            }
            
        }
    };

    /**
     * Allows a submit only when both date fields hold text that TimeUtil parses to a positive time
     * and the start is not after the end; equal dates pass.
     */
    private boolean checkTime(){
        boolean result = false;
        // TextUtils.isEmpty treats null and empty text alike, so a blank field fails here before
        // any parsing.
        if(TextUtils.isEmpty(startdateTv.getText()) || TextUtils.isEmpty(enddateTv.getText())){
            Toast.makeText(getContext(),"请输入正确的时间格式",Toast.LENGTH_SHORT).show();
            return result;
        }
        long startTimeMillSeconds = TimeUtil.getYMDCommonTime(startdateTv.getText().toString());
        long endTimeMillSeconds = TimeUtil.getYMDCommonTime(enddateTv.getText().toString());
        // A parse result of zero or less counts as a format error, the same rule onClick uses to
        // fall back to today.
        if(startTimeMillSeconds <=0 || endTimeMillSeconds <=0){
            Toast.makeText(getContext(),"请输入正确的时间格式",Toast.LENGTH_SHORT).show();
            return result;
        }
        // Only strict ordering is rejected, so a single-day range with equal start and end is
        // accepted.
        if(startTimeMillSeconds > endTimeMillSeconds){
            Toast.makeText(getContext(),"开始时间必须小于结束时间",Toast.LENGTH_SHORT).show();
            return result;
        }
        
        return true;
    }

    /**
     * The NoticeContact.View callbacks below are empty; on this screen only addSBSDSuccess and
     * getNoticeDetailSuccess do anything.
     */
    @Override
    public void onProgress() {

    }

    /**
     * Errors are ignored here, so a failed request leaves the form as it was and shows nothing to
     * the user.
     */
    @Override
    public void onError(Object obj) {

    }

    /**
     * General success callbacks do nothing; submit success is handled only through addSBSDSuccess.
     */
    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {

    }

    @Override
    public void getGroupListSuccess(Object obj) {

    }

    @Override
    public void getNoticeListSuccess(Object obj) {

    }



    @Override
    public void getNotificationUserSuccess(Object obj) {

    }

    @Override
    public void getNotificationRelGroupList(Object obj) {

    }

    @Override
    public void getNoticeRelGroupMemberListSuccess(Object obj) {

    }

    /**
     * No-op here; this screen's submit success is handled through addSBSDSuccess, not this
     * callback.
     */
    @Override
    public void addNoticeSBDXSuccess(String noticeUuid) {

    }

    /**
     * Runs after a submit and moves on to AddRecognitionDeviceFragment in R.id.reight_fl; the
     * response object is not read.
     */
    @Override
    public void addSBSDSuccess(Object obj) {
        // pageType 0 passes only the uuid from the arguments, so the next fragment gets that id
        // rather than anything returned by the submit.
        if(pageType == 0){
            AddRecognitionDeviceFragment aif = new AddRecognitionDeviceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("noticeUuid", noticeUuid);
            bundle.putInt("pageType", pageType);
            aif.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.reight_fl, aif, "44").addToBackStack(null).commit();
        }else{
            // Other pageTypes forward the serialized notice received in the arguments, unchanged
            // by the submit.
            AddRecognitionDeviceFragment aif = new AddRecognitionDeviceFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("notice", mNoticeInfoList);
            bundle.putInt("pageType", pageType);
            aif.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.reight_fl, aif, "44").addToBackStack(null).commit();
        }
    }

    @Override
    public void onGetDeviceLocListSuccess(Object obj) {

    }

    @Override
    public void onGetDeviceListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeDeviceGroupListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeDeviceGroupUuidSuccess(Object obj) {

    }

    /**
     * Empty; device additions are not handled on this screen.
     */
    @Override
    public void addNoticeDeviceSuccess(Object obj) {

    }

    @Override
    public void getTopGroupListSuccess(Object obj) {

    }

    @Override
    public void getNoticeTargetListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeTargetRelGroupListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeTargetGroupUuidSuccess(Object obj) {

    }

    @Override
    public void addNoticeTarGetDeviceSuccess(Object obj) {

    }

    /**
     * Empty; no data-add result reaches the form here.
     */
    @Override
    public void addNoticeDataSuccess(Object obj) {

    }

    @Override
    public void deleteNoticeSuccess(Object obj) {

    }

    @Override
    public void deleteNoticeGroupSuccess(Object obj) {

    }

    /**
     * Empty; group creation results do not change this form.
     */
    @Override
    public void addNoticeGroupSuccess(Object obj) {

    }

    @Override
    public void addNoticeRelGroupSuccess(Object obj) {

    }

    /**
     * Empty; this is the last interface callback before the detail handler.
     */
    @Override
    public void setNoticeFromSuccess(Object obj) {

    }

    /**
     * Fills the form from a detail response and updates the flags to match the selected toggles.
     */
    @Override
    public void getNoticeDetailSuccess(final Object obj) {
        // If the fragment is detached there is no activity, so the response is dropped;
        // runOnUiThread makes the view updates run on the main thread whatever thread delivers the
        // callback.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This local variable shadows the field, so the field keeps the value from the
                    // arguments and addSBSDSuccess forwards that one.
                    NoticeInfoList mNoticeInfoList = (NoticeInfoList) obj;
                    if(mNoticeInfoList != null){
                        if(mNoticeInfoList.getIsdate() == 0){
                            unlimitedRB.setChecked(true);
                        }else{
                            customRB.setChecked(true);
                        }

                        // Only sets flags to true and never clears them, so a toggle already
                        // selected stays selected even when its code is missing from the response.
                        if(mNoticeInfoList.getCycle() != null){
                            if(mNoticeInfoList.getCycle().contains("1")){
                                zhouyiTv.setBackgroundResource(R.drawable.rec_button_sel);
                                isZhouyiSelect = true;
                            }
                            if(mNoticeInfoList.getCycle().contains("2")){
                                zhouerTv.setBackgroundResource(R.drawable.rec_button_sel);
                                isZhouerSelect = true;
                            }
                            if(mNoticeInfoList.getCycle().contains("3")){
                                zhousanTv.setBackgroundResource(R.drawable.rec_button_sel);
                                isZhousanSelect = true;
                            }
                            if(mNoticeInfoList.getCycle().contains("4")){
                                zhousiTv.setBackgroundResource(R.drawable.rec_button_sel);
                                isZhousiSelect = true;
                            }
                            if(mNoticeInfoList.getCycle().contains("5")){
                                zhouwuTv.setBackgroundResource(R.drawable.rec_button_sel);
                                isZhouwuSelect = true;
                            }
                            if(mNoticeInfoList.getCycle().contains("6")){
                                zhouliuTv.setBackgroundResource(R.drawable.rec_button_sel);
                                isZhouliuSelect = true;
                            }
                            if(mNoticeInfoList.getCycle().contains("7")){
                                zhouriTv.setBackgroundResource(R.drawable.rec_button_sel);
                                isZhouriSelect = true;
                            }
                        }

                        // An empty or missing date falls back to TimeUtil.getYMDTime, so both date
                        // fields always hold text and checkTime's empty test passes.
                        if(mNoticeInfoList.getStartDate() != null && mNoticeInfoList.getStartDate().length() >0){
                            startdateTv.setText(mNoticeInfoList.getStartDate());
                        }else {
                            startdateTv.setText(TimeUtil.getYMDTime());
                        }

                        if(mNoticeInfoList.getEndDate() != null && mNoticeInfoList.getEndDate().length() >0){
                            enddateTv.setText(mNoticeInfoList.getEndDate());
                        }else {
                            enddateTv.setText(TimeUtil.getYMDTime());
                        }


                        // Stored times lose their last three characters, e.g. "18:00:00" shows as
                        // "18:00", matching what the tv_stime click handler parses.
                        if(mNoticeInfoList.getStartTime() != null && mNoticeInfoList.getStartTime().length() >0){
                            stimeTv.setText(mNoticeInfoList.getStartTime().substring(0,mNoticeInfoList.getStartTime().length()-3));
                        }else {
                            // A missing time defaults to the full-day span 00:00 to 23:59, which
                            // submits as "00:00:00" and "23:59:00".
                            stimeTv.setText("00:00");
                        }

                        if(mNoticeInfoList.getEndTime() != null && mNoticeInfoList.getEndTime().length() >0){
                            etimeTv.setText(mNoticeInfoList.getEndTime().substring(0,mNoticeInfoList.getEndTime().length()-3));
                        }else {
                            etimeTv.setText("23:59");
                        }
                    }
                }
            });
        }
    }
}
