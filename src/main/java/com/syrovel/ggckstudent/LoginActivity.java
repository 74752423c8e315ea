package com.syrovel.ggckstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovel.ggckstudent.api.ApiClient;
import com.syrovel.ggckstudent.util.SessionManager;

import org.json.JSONObject;

/**
 * Signs the student in with registration number and password, saves the session and opens the
 * home screen. With a saved session it goes straight there.
 */
public class LoginActivity extends Activity {

    private EditText regno;
    private EditText password;
    private ProgressBar progress;
    private TextView error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new SessionManager(this).loggedIn()) { openHome(); return; }
        setContentView(R.layout.activity_login);

        regno = findViewById(R.id.etRegno);
        password = findViewById(R.id.etPassword);
        progress = findViewById(R.id.progressLogin);
        error = findViewById(R.id.tvLoginError);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    /**
     * An empty field is refused here without a request. A sign-in the server refuses shows its
     * message and saves nothing.
     */
    private void login() {
        String r = regno.getText().toString().trim();
        String p = password.getText().toString();
        if (r.isEmpty() || p.isEmpty()) { error.setText("Enter your registration number and password."); return; }
        error.setText("");
        progress.setVisibility(View.VISIBLE);
        try {
            JSONObject body = new JSONObject();
            body.put("regno", r);
            body.put("password", p);
            ApiClient.post("login.php", body, null, new ApiClient.Callback() {
                @Override
                public void onSuccess(JSONObject json) {
                    progress.setVisibility(View.GONE);
                    new SessionManager(LoginActivity.this).save(json.optString("token"), json.optString("sname"),
                            json.optString("regno"), json.optString("degree"), json.optString("group"), json.optString("semester_year"));
                    openHome();
                }

                @Override public void onError(String errorMessage, int code) {
                    progress.setVisibility(View.GONE);
                    error.setText(errorMessage);
                }
            });
        } catch (Exception ignored) {}
    }

    private void openHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
