/*
 * Displays and edits the signed-in user's profile, starting from the MyInfo passed in the "myInfo"
 * extra. Row taps open ChangeInfoActivity for nick, domain and signature, open a web page for the
 * mobile number, start a third-party authorization, or pick a new avatar. An avatar change goes
 * from camera or gallery to a square crop and then an upload, with each step returning through
 * onActivityResult by request code (201 camera, 202 gallery, 203 crop, 204 edited field).
 * Successful uploads and edits end in loadMyInfo, which refreshes the views and myInfo, the copy
 * the third-party rows test before authorizing.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.renlania.app.R;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.ListDialog;
import com.renlania.app.util.Logger;
import com.renlania.app.util.ThirdPartyLoginCallback;
import com.renlania.app.util.Toaster;
import com.renlania.app.image.BitmapSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class AccountManagementActivity extends BaseActivity {

    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_gxym)
    TextView tvGxym;
    @Bind(R.id.tv_bind_mobile)
    TextView tvBindMobile;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.iv_weibo)
    ImageView ivWeibo;
    @Bind(R.id.tv_weibo)
    TextView tvWeibo;
    @Bind(R.id.iv_wechat)
    ImageView ivWechat;
    @Bind(R.id.tv_weixin)
    TextView tvWeixin;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.tv_qq)
    TextView tvQq;
    @Bind(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Profile currently shown. It may be null if the extra was absent; then showMyInfo draws
     * nothing and every third-party row offers authorization.
     */
    private MyInfo myInfo;

    private String picDir;

    private File picFile;

    public AccountManagementActivity() {
        // Scratch directory for the camera capture and the saved crop, built before onCreate since
        // the call is static; the directory itself is only created when the camera option runs
        // mkdirs.
        picDir = Environment.getExternalStorageDirectory() + "/tmp_pic";
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_account_management);
        ButterKnife.bind(this);
        // getSerializableExtra returns null when the caller sends no "myInfo" extra; that null is
        // kept and handled by showMyInfo and by the third-party checks.
        myInfo = (MyInfo) getIntent().getSerializableExtra("myInfo");

        setupTitleBar(getString(R.string.account_nanagement));

        showMyInfo(myInfo);
    }

    /**
     * Asks an external crop activity for a 1:1 crop scaled to 200 by 200 pixels; "return-data"
     * makes the result come back as a Bitmap in the extras under "data", which the 203 case reads.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 203);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are shared with showPickDialog (201, 202), cropImage (203) and the
        // ChangeInfoActivity launches in onClick (204); any other code is ignored after the super
        // call.
        switch (requestCode) {
            //相机
            case 201:
                if (resultCode != RESULT_OK) break;
                // The camera wrote to picDir/temPic through the FileProvider Uri given in
                // EXTRA_OUTPUT, so the returned intent carries no image. The file is inserted into
                // MediaStore to get a content Uri the crop activity can open; a
                // FileNotFoundException is only printed and ends the flow without a crop.
                try {
                    File file = new File(picDir + "/temPic");
                    Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
                    cropImage(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            //相册
            case 202:
                if (data != null) {
                    // The chosen image's Uri goes straight to the crop step; only a null intent is
                    // filtered here.
                    cropImage(data.getData());
                    Logger.error(tag, "path:" + data.getData() + "    data:" + data.getData().toString());
                }
                break;
            //截图
            case 203:
                // Both the intent and its extras are tested, and either being null skips saving
                // and uploading.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        // BitmapSaver stores the 200 by 200 crop under picDir and returns the file
                        // that uploadHeadImg sends.
                        picFile = BitmapSaver.saveToFile(photo, picDir);
                        Logger.error(tag, "path:" + picDir + "     picFile:" + picFile + "    photo:" + photo.toString());
                        uploadHeadImg(picFile);
                    }
                }
                break;
            case 204:
                // Reloads the profile whatever the result code from ChangeInfoActivity, so the
                // rows show the server's copy after any edit attempt.
                loadMyInfo();
                break;
        }
    }

    /**
     * Sends the cropped file under field "img", keyed by its file name; on success it shows a
     * toast and calls loadMyInfo so the new head image URL is fetched and shown.
     */
    private void uploadHeadImg(File picFile) {
        HashMap<String, File> files = new HashMap<>();
        files.put(picFile.getName(), picFile);
        new ApiRequest() {
            @Override
            public void onSuccess(String data) {
                Logger.debug("xxx", "pic:" + data);
                Toaster.showToast(getString(R.string.upload_succ));
                loadMyInfo();
            }
        }.uploadFile("https://api.pushapp.example/priapi1/upload_head_img", "img", files);
    }

    private void logout() {
        new ApiRequest("https://api.pushapp.example/priapi1/logout", HttpMethod.GET) {
            @Override
            public void onSuccess(String data) {
                Toaster.showToast("退出成功");
            }
        };
        // Navigation to TabsActivity and finish happen right after the request object is created,
        // not in onSuccess, so the screen closes whether or not the server replies.
        startActivity(new Intent(context, TabsActivity.class));
        finish();
    }

    @OnClick({R.id.ll_head, R.id.ll_nick, R.id.ll_gxym, R.id.ll_bind_mobile, R.id.ll_sign, R.id.ll_weibo, R.id.ll_weixin, R.id.ll_qq, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                showPickDialog();
                break;
            case R.id.ll_nick:
                Intent nick = new Intent(context, ChangeInfoActivity.class);
                // ChangeInfoActivity reads this array by position: [0] the endpoint, [1] the
                // parameter name, which also picks its length check, and [2] the screen title.
                // Request code 204 brings control back to onActivityResult, which reloads the
                // profile.
                nick.putExtra("info", new String[]{"https://api.pushapp.example/priapi1/change_nick", "nick", getString(R.string.change_nick)});
                startActivityForResult(nick, 204);
                break;
            case R.id.ll_gxym:
                Intent gxym = new Intent(context, ChangeInfoActivity.class);
                // Same layout as the nick array; "domain" gets no local length check in
                // ChangeInfoActivity.
                gxym.putExtra("info", new String[]{"https://api.pushapp.example/priapi1/change_domain", "domain", getString(R.string.change_gxym)});
                startActivityForResult(gxym, 204);
                break;
            case R.id.ll_bind_mobile:
                Intent bindMobile = new Intent(context, WebActivity.class);
                // The mobile number is handled in a WebActivity page started without a request
                // code, so returning from it does not reload the profile.
                bindMobile.putExtra("web_url", "https://www.pushapp.example/home/bind_mobile");
                startActivity(bindMobile);
                break;
            case R.id.ll_sign:
                Intent sign = new Intent(context, ChangeInfoActivity.class);
                // The signature is sent under parameter "info", which ChangeInfoActivity limits to
                // 50 characters.
                sign.putExtra("info", new String[]{"https://api.pushapp.example/priapi1/change_info", "info", getString(R.string.change_sign)});
                startActivityForResult(sign, 204);
                break;
            case R.id.ll_weibo:
                // Authorization is offered only when no profile is loaded or it has no Weibo id,
                // and on finish the row shows the selected icon and the returned nick. myInfo
                // itself is not updated, so a second tap before a reload starts authorization
                // again.
                if (myInfo == null || TextUtils.isEmpty(myInfo.getWeibo_id()))
                    new ThirdPartyLoginCallback(this, prefs) {
                        @Override
                        public void onBindFinished(String nick) {
                            tvWeibo.setText(nick);
                            ivWeibo.setImageResource(R.drawable.admin_weibo_selected);
                        }
                    }.authorize("SinaWeibo");
                else Toaster.showToast(getString(R.string.has_bind));
                break;
            case R.id.ll_weixin:
                // Same rule as the Weibo row, keyed on the WeChat id and authorizing the "Wechat"
                // platform.
                if (myInfo == null || TextUtils.isEmpty(myInfo.getWeixin_id()))
                    new ThirdPartyLoginCallback(this, prefs) {
                        @Override
                        public void onBindFinished(String nick) {
                            ivWechat.setImageResource(R.drawable.admin_wechat_selected);
                            tvWeixin.setText(nick);
                        }
                    }.authorize("Wechat");
                else Toaster.showToast(getString(R.string.has_bind));
                break;
            case R.id.ll_qq:
                // Same rule again, keyed on the QQ id.
                if (myInfo == null || TextUtils.isEmpty(myInfo.getQq_id()))
                    new ThirdPartyLoginCallback(this, prefs) {
                        @Override
                        public void onBindFinished(String nick) {
                            tvQq.setText(nick);
                            ivQq.setImageResource(R.drawable.admin_qq_selected);
                        }
                    }.authorize("QQ");
                else Toaster.showToast(getString(R.string.has_bind));
                break;
            case R.id.tv_logout:
                // The stored token is cleared once the logout request carrying it is built.
                logout();
                // This still runs after logout() has called finish, because finish only schedules
                // the activity's destruction and returns.
                prefs.putString("token", null);
                break;
        }
    }

    private void showPickDialog() {
        // Position 0 is the first label, the gallery, and position 1 is the camera, matching the
        // array passed to createDialog.
        new ListDialog() {
            @Override
            protected void onItemSelected(int position, String... itemContent) {
                switch (position) {
                    case 0:
                        Intent gallery = new Intent(Intent.ACTION_PICK, null);
                        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(gallery, 202);
                        break;
                    case 1:
                        try {
                            // mkdirs creates picDir on first use. The FileProvider authority must
                            // match the one declared for the app, otherwise getUriForFile throws
                            // and the catch shows the storage toast.
                            File file = new File(picDir, "temPic");
                            file.getParentFile().mkdirs();
                            Uri imageUri = FileProvider.getUriForFile(context, "com.renlania.app.provider", file);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, 201);
                        } catch (Exception e) {
                            Toaster.showToast("没有找到储存目录");
                        }
                        break;
                }
            }
        }.createDialog(context, new String[]{"图库", "相机"});
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the fresh profile, keeps it for the third-party rows, caches it through EntityUtils
     * and sets RESULT_OK so the caller can refresh. Parse failures are only logged.
     */
    private void loadMyInfo() {
        new ApiRequest("https://api.pushapp.example/priapi1/my_info", HttpMethod.POST) {
            @Override
            public void onSuccess(String data) {
                // showMyInfo runs before myInfo is replaced, so if it throws, the old myInfo stays
                // in use for the third-party checks.
                try {
                    MyInfo info = new Gson().fromJson(data, MyInfo.class);
                    showMyInfo(info);
                    myInfo = info;
                    EntityUtils.setMyInfo(info);
                    // The empty bundle gives the caller a RESULT_OK intent with no extras; the
                    // result only signals that the profile changed.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                } catch (Exception ex) {
                    Logger.error("xxx", "获取我的的个人信息:" + ex.toString());
                }
            }
        };
    }

    private void showMyInfo(MyInfo myInfo) {
        // A null profile leaves every row as laid out. The third-party rows are only switched to
        // their selected state here and never back, so an id that becomes empty after a reload
        // keeps the old icon and name.
        if (myInfo != null) {
            ImageLoader.getInstance().displayImage(myInfo.getHead_img(), ivHead, ImageOptions.circleOptions());
            tvNick.setText(myInfo.getNick());
            tvSign.setText(myInfo.getInfo());
            tvBindMobile.setText(myInfo.getMobile());
            tvGxym.setText(myInfo.getDomain());
            if (!TextUtils.isEmpty(myInfo.getWeibo_id())) {
                ivWeibo.setImageDrawable(getResources().getDrawable(R.drawable.admin_weibo_selected));
                tvWeibo.setText(myInfo.getWeibo_name());
            }
            if (!TextUtils.isEmpty(myInfo.getQq_id())) {
                ivQq.setImageDrawable(getResources().getDrawable(R.drawable.admin_qq_selected));
                tvQq.setText(myInfo.getQq_name());
            }
            if (!TextUtils.isEmpty(myInfo.getWeixin_id())) {
                ivWechat.setImageDrawable(getResources().getDrawable(R.drawable.admin_wechat_selected));
                tvWeixin.setText(myInfo.getWeixin_name());
            }
        }
    }

}
