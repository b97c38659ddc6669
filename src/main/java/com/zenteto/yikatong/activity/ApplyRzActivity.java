/*
 * Runs a merchant application form that collects text details, a business category, a map location
 * and up to four photos, then submits them in one request. The category spinner is filled from the
 * server shortly after start-up. The address text view opens a location picker whose result fills
 * the coordinate and city fields. Each photo button stores a slot number in clickPos, opens a
 * camera/gallery sheet and asks for permissions. TakePhoto then calls takeSuccess, which shows the
 * picture and uploads it as base64. The upload response stores the returned string in the field
 * for the slot that clickPos names at that moment. Submit checks the required inputs in a fixed
 * order and posts everything with the stored bearer token.
 */
package com.zenteto.yikatong.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.BusinessCategoryBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets its photo results through the TakePhotoActivity callbacks takeSuccess, takeFail and
 * takeCancel, which TakePhoto drives after a pick or capture started from the bottom sheet.
 */
public class ApplyRzActivity extends TakePhotoActivity {

    @BindView(R.id.apply_rz_back)
    ImageView applyRzBack;
    @BindView(R.id.add_iv)
    ImageView addIv;
    @BindView(R.id.business_type)
    NiceSpinner businessType;
    @BindView(R.id.licence_et)
    EditText licenceEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.idCard_et)
    EditText idCardEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.shop_name_et)
    EditText shopNameEt;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.idCard_iv1)
    ImageView idCardIv1;
    @BindView(R.id.idCard_iv2)
    ImageView idCardIv2;
    @BindView(R.id.shop_iv)
    ImageView shopIv;

    private TakePhoto takePhoto;
    private View inflate;
    private Dialog dialog;
    private Uri imageUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    /**
     * Photo slot: 1 is the licence (addIv), 2 the ID front, 3 the ID back and 4 the shop photo.
     * Both takeSuccess and the upload response read it when they run, not when the pick started.
     */
    private int clickPos;
    /**
     * Category id sent as category_id. It is set to the first category's id once the list loads
     * and replaced on each spinner pick. It stays "" if the list never loads.
     */
    private String type = "";
    /**
     * Server string for the licence image. It stays "" until an upload with clickPos 1 succeeds,
     * and submit refuses to run while it is empty.
     */
    private String lisenceImage = "";
    /**
     * Null until an upload for its slot succeeds. TextUtils.isEmpty counts null as empty, so
     * submit stops on it.
     */
    private String idCardImage1;
    private String idCardImage2;
    /**
     * This and the next three fields are filled only by the location picker's result in
     * onActivityResult, and are null before that.
     */
    private String latitude;
    private String longitude;
    private String city_name;
    private String city_code;
    private String shop_address;
    /**
     * Server string for the shop photo (slot 4), sent under the key logo.
     */
    private String shopImage;

    /**
     * Receives the permission results that onRequestPermissionsResult hands to AndPermission. A
     * grant does nothing here. A denial opens the settings dialog (request code 103) only when at
     * least one permission was denied with "don't ask again".
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            // 这里的requestCode就是申请时设置的requestCode。

            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(ApplyRzActivity.this, deniedPermissions)) {
                // 打开设置页面。
                AndPermission.defaultSettingDialog(ApplyRzActivity.this, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_rz);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        ButterKnife.bind(this);
        initApplyRzView();
        // The category request starts 1000 ms after set-up, on the main thread's handler. Until it
        // returns, the spinner is empty and type is still "".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCategoryList();
            }
        }, 1000);
    }

    /**
     * Must run before any photo action, because the sheet's buttons use takePhoto and cropOptions.
     * Crops use a 1:1 aspect with TakePhoto's own cropper. Compression caps output at 50 * 1024 =
     * 51200 bytes and 800 pixels.
     */
    public void initApplyRzView() {
        takePhoto = getTakePhoto();
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    /**
     * For submit, the checks run top to bottom and only the first empty input shows a toast. For
     * example, with the shop name filled and the real name empty, only the name prompt appears.
     * The four photo buttons set clickPos first, because takeSuccess and the upload callback read
     * it later.
     */
    @OnClick({R.id.apply_rz_back, R.id.commit_tv,R.id.add_iv,R.id.idCard_iv1,R.id.idCard_iv2,R.id.address_tv,R.id.shop_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_rz_back:
                finish();
                break;
            case R.id.commit_tv:
                if (TextUtils.isEmpty(shopNameEt.getText().toString().trim())){
                    ToastUtil.makeToast(this,"请输入店铺名称");
                }else if (TextUtils.isEmpty(nameEt.getText().toString().trim())){
                    ToastUtil.makeToast(this,getString(R.string.input_name));
                }else if (TextUtils.isEmpty(mobileEt.getText().toString().trim())){
                    ToastUtil.makeToast(this,"请输入电话");
                } else if (TextUtils.isEmpty(idCardEt.getText().toString().trim())){
                    ToastUtil.makeToast(this,"请输入身份证号");
                } else if (TextUtils.isEmpty(addressEt.getText().toString().trim())){
                    ToastUtil.makeToast(this,getString(R.string.input_address));
                }else if (TextUtils.isEmpty(addressTv.getText().toString().trim())){
                    ToastUtil.makeToast(this,"请选择店铺地点");
                }else if (TextUtils.isEmpty(licenceEt.getText().toString().trim())){
                    ToastUtil.makeToast(this,getString(R.string.input_licence_num));
                }else if (TextUtils.isEmpty(businessType.getText().toString().trim())){
                    ToastUtil.makeToast(this,"请选择商家分类");
                } else if (TextUtils.isEmpty(lisenceImage)){
                    ToastUtil.makeToast(this,"请上传营业执照");
                }else if (TextUtils.isEmpty(idCardImage1)){
                    ToastUtil.makeToast(this,"请上传身份证正面照");
                }else if (TextUtils.isEmpty(idCardImage2)){
                    ToastUtil.makeToast(this,"请上传身份证反面照");
                }else {
                    initSubmit();
                }
                break;
            case R.id.add_iv:
                clickPos=1;
                setHeadPortraitDialog();
                initPermission();
                break;
            case R.id.idCard_iv1:
                clickPos=2;
                setHeadPortraitDialog();
                initPermission();
                break;
            case R.id.idCard_iv2:
                clickPos=3;
                setHeadPortraitDialog();
                initPermission();
                break;
            case R.id.address_tv:
                // Request code 99 is what onActivityResult matches to accept the picker's
                // location.
                startActivityForResult(new Intent(ApplyRzActivity.this,ApplyRzAddressSelectActivity.class),99);
                break;
            case R.id.shop_iv:
                clickPos=4;
                setHeadPortraitDialog();
                initPermission();
                break;
                default:
                break;
        }
    }

    /**
     * Sends the form fields, the stored image strings, the category id and the picked location as
     * one string map. The loading dialog opened here is closed in both callbacks. A response code
     * of 1 counts as accepted. If the body cannot be read or parsed, the exception is caught and
     * no message is shown.
     */
    private void initSubmit() {
        ViewUtils.createLoadingDialog(this, getString(R.string.load));
        Map<String,String> map=new HashMap<>();
        map.put("name",shopNameEt.getText().toString().trim());
        map.put("mobile",mobileEt.getText().toString().trim());
        map.put("realname",nameEt.getText().toString().trim());
        map.put("idcard",idCardEt.getText().toString().trim());
        map.put("license_no",licenceEt.getText().toString().trim());
        map.put("address",addressEt.getText().toString().trim());
        map.put("license_img",lisenceImage);
        map.put("idcard_front",idCardImage1);
        map.put("idcard_back",idCardImage2);
        map.put("category_id",type);
        map.put("logo", shopImage);
        map.put("lat",latitude);
        map.put("lng",longitude);
        map.put("city_code",city_code);
        map.put("city_name",city_name);
        // The header is "Bearer " plus the saved token, or "Bearer " alone when no token is
        // stored.
        ApiManager.getInstence().getDailyService().store_add("Bearer "+ SPUtils.getString(this,"token",""),map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try{
                    String body = response.body().string();
                    BaseJson baseJson=new Gson().fromJson(body,BaseJson.class);
                    if (baseJson.getCode()==1){
                        ToastUtil.makeToast(ApplyRzActivity.this,"信息已提交，请耐心等待审核");
                    }else {
                        ToastUtil.makeToast(ApplyRzActivity.this,baseJson.getMsg());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(ApplyRzActivity.this,getString(R.string.onFailure));
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call, at full width and anchored to the screen bottom. The
     * camera and gallery choices each make a new temp-file Uri as the crop target, start TakePhoto
     * with the shared crop options and close the sheet.
     */
    public void setHeadPortraitDialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.change_head_image, null);
        TextView theTakePhoto = (TextView) inflate.findViewById(R.id.theTakePhoto);
        TextView theChoosePhoto = (TextView) inflate.findViewById(R.id.theChoosePhoto);
        TextView theCancelChoose = (TextView) inflate.findViewById(R.id.theCancelChoose);


        theChoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUri = getImageCropUri();
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                dialog.dismiss();
            }
        });

        theTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUri = getImageCropUri();
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                dialog.dismiss();
            }
        });
        theCancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Loads the picked image into the ImageView for the current slot, then uploads it. The upload
     * runs whatever the slot value is, and its response decides which field keeps the returned
     * string.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (clickPos==1){
            Glide.with(this)
                    .load(result.getImage().getOriginalPath())
                    .centerCrop()
                    .into(addIv);
        }else if (clickPos==2){
            Glide.with(this)
                    .load(result.getImage().getOriginalPath())
                    .centerCrop()
                    .into(idCardIv1);
        }else if (clickPos==3){
            Glide.with(this)
                    .load(result.getImage().getOriginalPath())
                    .centerCrop()
                    .into(idCardIv2);
        }else if (clickPos==4){
            Glide.with(this)
                    .load(result.getImage().getOriginalPath())
                    .centerCrop()
                    .into(shopIv);
        }
        upLoadImage(result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Shows TakePhoto's failure message prefixed with "Error:". No upload starts and the
        // slot's stored string stays as it was.
        Toast.makeText(this, "Error:" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Returns a file Uri such as <external storage>/temp/123456.jpg, where the number is the
     * current time in milliseconds. It creates the temp folder first if it is missing.
     */
    private Uri getImageCropUri() {
        File file = new File(Environment
                .getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    //上传图片
    private void upLoadImage(String imagePath) {
        ViewUtils.createLoadingDialog(this, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        map.put("imgurl", getStringImage(bitmap));
        ApiManager.getInstence().getDailyService().base64Upload("Bearer "+ SPUtils.getString(this,"token",""),map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String body = response.body().string();
                    BaseJson baseJson=new Gson().fromJson(body,BaseJson.class);
                    if (baseJson.getCode()==1){
                        if (clickPos==1){
                            lisenceImage= (String) baseJson.getData();
                        }else if (clickPos==2){
                            idCardImage1= (String) baseJson.getData();
                        }else if (clickPos==3){
                            idCardImage2= (String) baseJson.getData();
                        }else if (clickPos==4){
                            shopImage= (String) baseJson.getData();
                        }
                    }else {
                        ToastUtil.makeToast(ApplyRzActivity.this,baseJson.getMsg());
                    }
                }catch (Exception e){
                    ToastUtil.makeToast(ApplyRzActivity.this,getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(ApplyRzActivity.this,getString(R.string.onFailure));
            }
        });
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100. Base64.DEFAULT breaks the output into lines,
     * so the uploaded text contains newline characters.
     */
    private String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Only a response with code 1 and at least one category changes anything. type then defaults
     * to the first entry's id, and the spinner gets the names in the same order as the data list,
     * so a spinner position indexes that list. A failed request shows a toast, while a parse error
     * is only printed.
     */
    private void getCategoryList() {
        ApiManager.getInstence().getDailyService().topCategory().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String body = response.body().string();
                    BusinessCategoryBean businessCategoryBean = new Gson().fromJson(body, BusinessCategoryBean.class);
                    if (businessCategoryBean.getCode() == 1 && businessCategoryBean.getData().size() > 0) {
                        type = String.valueOf(businessCategoryBean.getData().get(0).getId());
                        List<String> dataList = new ArrayList<>();
                        for (int i = 0; i < businessCategoryBean.getData().size(); i++) {
                            dataList.add(businessCategoryBean.getData().get(i).getName());
                        }
                        businessType.attachDataSource(dataList);
                        businessType.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The bean is captured from the enclosing response, so later picks
                                // read the same list that was used to fill the spinner.
                                type = String.valueOf(businessCategoryBean.getData().get(position).getId());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(ApplyRzActivity.this, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Requests camera and external-storage write access under request code 100. The outcome comes
     * back through onRequestPermissionsResult to listener. This runs right after the sheet is
     * shown, so the request does not wait for the user's choice.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 交给AndPermission处理，结果回调到listener。
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the base class first, so the camera and gallery results still
        // reach TakePhoto.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location picker's reply counts: request code 99 with result code 100. The
        // extras lat, lon, city_name, city_code and address fill the location fields, and the
        // address is shown in addressTv.
        if (requestCode==99 && resultCode==100){
            latitude = data.getStringExtra("lat");
            longitude = data.getStringExtra("lon");
            city_name = data.getStringExtra("city_name");
            city_code = data.getStringExtra("city_code");
            shop_address = data.getStringExtra("address");
            addressTv.setText(shop_address);
        }
    }
}
