package cn.galdetix.abase.common;

import cn.galdetix.abase.utils.EncodedUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A request as BasePresenter sends it: Gson gives {"token","puk","businessParams","pageInfo",…}
 * (nulls left out), which is encrypted into GBK_Encrypt. Per-send client values (prk, encryptAk,
 * GBK_Encrypt) are transient, so a request sent again never carries the previous ones.
 */
public class BaseRequestBean<T extends BaseBusinessParamsBean> {
    public T businessParams;
    private PageInfoBean pageInfo;
    private String token;// 会话，发送时取自UserHelper
    private String puk;// 本次请求的RSA公钥，服务端用它加密回复的AES密钥
    private String fengGong;
    private Object notEncrypt;
    private transient String prk;
    private transient String encryptAk;
    private transient String GBK_Encrypt;

    public void setBusinessParams(T businessParams) {
        this.businessParams = businessParams;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getFengGong() {
        return fengGong;
    }

    public void setFengGong(String fengGong) {
        this.fengGong = fengGong;
    }

    public Object getNotEncrypt() {
        return notEncrypt;
    }

    public void setNotEncrypt(Object notEncrypt) {
        this.notEncrypt = notEncrypt;
    }

    /**
     * Set right before the request is serialised, so the current session goes along with it.
     */
    public void setPuk(String puk) {
        this.puk = puk;
        this.token = UserHelper.getToken();
    }

    public String getPrk() {
        return prk;
    }

    public void setPrk(String prk) {
        this.prk = prk;
    }

    public String getEncryptAk() {
        return encryptAk;
    }

    public void setEncryptAk(String encryptAk) {
        this.encryptAk = encryptAk;
    }

    public String getGBK_Encrypt() {
        return GBK_Encrypt;
    }

    public void toGBK_Encrypt(String encrypt) {
        this.GBK_Encrypt = EncodedUtils.toGBK(encrypt);
    }

    /**
     * Plain JSON for the unencrypted services, with { } [ ] + \ escaped.
     */
    public String toGBK() {
        token = UserHelper.getToken();
        return EncodedUtils.toGBK(new Gson().toJson(this));
    }

    /**
     * Clears the per-send values before the bean is sent again.
     */
    public void refresh() {
        fengGong = null;
        notEncrypt = null;
        puk = null;
        prk = null;
        encryptAk = null;
        GBK_Encrypt = null;
    }

    public RequestBody multipartBody(File file, String partName) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart(partName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return builder.build();
    }

    public RequestBody multipartBody(List<File> files, String partName) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart(partName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return builder.build();
    }

    /**
     * 分页：pageNum从0开始
     */
    public static class PageInfoBean {
        private int pageNum;
        private int pageSize;

        public PageInfoBean(int pageNum, int pageSize) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }
}
