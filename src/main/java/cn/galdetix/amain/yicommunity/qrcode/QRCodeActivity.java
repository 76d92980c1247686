package cn.galdetix.amain.yicommunity.qrcode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventQRCode;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the QR camera scanner (no camera here): the scanned text is typed into et_result
 * (or given as the "result" extra, e.g. by tests), parsed into a ResultBean and posted as
 * EventQRCode; then the screen closes.
 */
public class QRCodeActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        String tips = getIntent().getStringExtra("tips");
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) findViewById(R.id.tv_tips)).setText(tips);
        }
        EditText et_result = findViewById(R.id.et_result);
        findViewById(R.id.btn_comfirm).setOnClickListener(v -> onScanned(et_result.getText().toString()));
        String result = getIntent().getStringExtra(EXTRA_RESULT);
        if (result != null) {
            onScanned(result);
        }
    }

    private void onScanned(String text) {
        EventBus.getDefault().post(new EventQRCode(parse(text)));
        finish();
    }

    /**
     * Text that is no JSON object gives a ResultBean without qrmsg (receivers then say it is not
     * their code).
     */
    public static ResultBean parse(String text) {
        ResultBean bean = null;
        try {
            bean = new Gson().fromJson(text, ResultBean.class);
        } catch (Exception e) {
            // not a JSON code
        }
        return bean == null ? new ResultBean() : bean;
    }
}
