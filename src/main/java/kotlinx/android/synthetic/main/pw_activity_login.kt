// The views of layout pw_activity_login under their ids, as OldLoginActivity reads them.
package kotlinx.android.synthetic.main.pw_activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wangjiao.prof.wang.R

/**
 * Every property runs findViewById again on each read and caches nothing, so code that uses a view
 * many times can keep it in a local.
 */
val Activity.pw_login_root_layout: LinearLayout get() = findViewById(R.id.pw_login_root_layout)
val Activity.pw_include_logo_iv: ImageView get() = findViewById(R.id.pw_include_logo_iv)
/**
 * The declared type is the type findViewById is asked for; if the view with this id belongs to
 * another class, the read fails with a cast error.
 */
val Activity.pw_login_pwd_mobile_et: EditText get() = findViewById(R.id.pw_login_pwd_mobile_et)
val Activity.pw_login_pwd_pwd_et: EditText get() = findViewById(R.id.pw_login_pwd_pwd_et)
val Activity.pw_login_verifycode_et: EditText get() = findViewById(R.id.pw_login_verifycode_et)
val Activity.pw_login_verifycode_send_tv: TextView get() = findViewById(R.id.pw_login_verifycode_send_tv)
val Activity.pw_login_forget_tv: TextView get() = findViewById(R.id.pw_login_forget_tv)
val Activity.pw_login_login_btn: Button get() = findViewById(R.id.pw_login_login_btn)
val Activity.pw_login_switch_login_btn: Button get() = findViewById(R.id.pw_login_switch_login_btn)
val Activity.pw_login_register_tv: TextView get() = findViewById(R.id.pw_login_register_tv)
