/*
 * A calculator-style amount input: keyClick receives each key press and edits an expression of
 * numbers joined by + and -, limiting each number being typed to nine characters, two decimals and
 * at most 100000. A TextWatcher on the input evaluates the expression after every change with
 * ExpressionEvaluator and shows the result. OK returns the result under "data1" with result code
 * -1 only when it is above zero, cancel returns 999, and back finishes with no result set; every
 * exit goes through finish, which plays the closing transition.
 */
package com.talnetor.note.core.ui.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.util.ExpressionEvaluator;

import com.blankj.utilcode.util.BarUtils;

import res.AnimRes;
import res.IdRes;
import res.LayoutRes;

import base.BaseActivity;

import util.DecimalFormatter;

public class InputActivity extends BaseActivity {

    private TextView inputText, resultText;

    /**
     * Expects the layout to be set, which onCreate does before calling it.
     */
    private void initPage() {
        setupWindow();

        inputText = (TextView) findViewById(IdRes.key_in);
        resultText = (TextView) findViewById(IdRes.key_out);

        //输入框添加文本监听器
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any exception from evaluating is caught and ignored, leaving resultText with its
                // previous value.
                try {
                    String express = s.toString();
                    //表达式为空，结果置空
                    if (TextUtils.isEmpty(express)) {
                        resultText.setText("");
                    } else {
                        //表达式如果以+-.结尾,就把最后一个字符丢弃
                        if (express.endsWith(".") || express.endsWith("+") || express.endsWith("-")) {
                            // Dropping the trailing character lets a partial expression show a
                            // value, so "12+" shows 12.
                            express = express.substring(0, express.length() - 1);
                        }
                        //计算表达式的值
                        double result = new ExpressionEvaluator().evaluate(express);
                        // The sign is kept, so "5-8" shows -3, which OK does not return.
                        resultText.setText(DecimalFormatter.format(result, "#.##"));
                    }
                } catch (Exception e) {
                }
            }
        });

        /**
         * 设置删除键的长按事件
         */
        View del = findViewById(IdRes.del);
        del.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按之后,清空输入框
                inputText.setText("");
                // Returning true consumes the long press; clearing the input also clears the
                // result through the watcher.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_input);
        setOnClickListeners(view -> onBackClick(view), IdRes.layout_back);
        setOnClickListeners(view -> onCancelClick(view), IdRes.tv_cancel);
        initPage();
    }

    private void onBackClick(View view) {
        // No setResult call here, so the caller gets Android's default RESULT_CANCELED.
        finish();
    }

    private void onCancelClick(View view) {
        // Result code 999 is distinct from the -1 that OK returns.
        setResult(999);
        finish();
    }

    @Override
    protected void initStatusBar() {
        BarUtils.transparentStatusBar(this);
    }

    @Override
    public void finish() {
        // Every exit, including OK and cancel, plays this transition.
        super.finish();
        overridePendingTransition(AnimRes.bottombar_show, AnimRes.bottombar_hide);
    }

    /**
     * 点击事件处理
     */
    public void keyClick(View v) {
        //获取输入框数据
        String str = inputText.getText().toString();

        //删除按钮
        if (v.getId() == IdRes.del) {
            //如果输入框不为空,就从末尾删除最后一个字符
            if (!TextUtils.isEmpty(str)) {
                // Changing the text runs the watcher, which updates the result.
                inputText.setText(str.substring(0, str.length() - 1));
            }
        }

        //确定按钮
        if (v.getId() == IdRes.key_ok) {
            // Returns the launching intent, so its original extras go back with "data1"; a result
            // that is empty, zero or negative returns code -1 without "data1".
            Intent intent = getIntent();
            String result = resultText.getText().toString();
            if (!TextUtils.isEmpty(result) && Double.parseDouble(result) > 0) {
                intent.putExtra("data1", result);
            }

            setResult(-1, intent);
            finish();
        }

        //输入框部分内容
        String[] parts = str.split("[+-]");
        //输入框最后部分内容
        String operand = "";
        // operand is the number being typed: "12+3.5" gives "3.5", "" gives "", and "12+" gives
        // "12" because split drops trailing empty strings.
        if (parts.length > 0) {
            operand = parts[parts.length - 1];
        }

        //数字的输入
        if (v.getId() == IdRes.num0 || v.getId() == IdRes.num1 ||
                v.getId() == IdRes.num2 || v.getId() == IdRes.num3 ||
                v.getId() == IdRes.num4 || v.getId() == IdRes.num5 ||
                v.getId() == IdRes.num6 || v.getId() == IdRes.num7 ||
                v.getId() == IdRes.num8 || v.getId() == IdRes.num9) {
            //如果是. + -结尾,直接输入
            if (str.endsWith(".") || str.endsWith("-") || str.endsWith("+")) {
                // After a dot or sign the new digit is appended with none of the length checks
                // below.
                inputText.append(((TextView) v).getText().toString());
                return;
            }

            //当前数字长度已达9位,多余的丢弃.
            if (operand.length() == 9) {
                return;
            }

            //最后一个0,就替换
            if ("0".equals(operand)) {
                // A lone "0" is removed so the new digit replaces it: "12+0" then 5 gives "12+5".
                inputText.setText(str.substring(0, str.length() - 1));
            }

            //2位小数长度限制
            if (operand.contains(".")) {
                // Index 1 always exists here, because a text ending in "." returned earlier, so a
                // dot in operand always has digits after it; "3.14" then 5 is refused.
                String decimals = operand.split("\\.")[1];
                if (decimals.length() == 2) {
                    return;
                }
            }

            //>100000的限制
            if (operand.length() >= 5) {
                // "99999" then 9 would be 999999 and is refused, while "10000" then 0 gives
                // exactly 100000 and is allowed.
                double tempSum = Double.parseDouble(operand + ((TextView) v).getText());
                if (tempSum > 100000) {
                    return;
                }
            }

            inputText.append(((TextView) v).getText().toString());
        }

        //小数点的问题"."输入的时候运用
        if (v.getId() == IdRes.num_point) {
            //第一个输入小数点,自动补0
            if (operand.length() == 0) {
                inputText.append("0.");
                return;
            }
            //加减号后面第一个输入小数点,自动补0
            if (str.endsWith("+") || str.endsWith("-")) {
                inputText.append("0.");
                return;
            }
            //如果当前数字没有小数点,追加小数点
            if (!operand.contains(".")) {
                inputText.append(".");
            }
        }
        //加减按钮
        if (v.getId() == IdRes.key_plus || v.getId() == IdRes.key_minus) {
            //以.+-结尾的字符串,把最后一个去掉
            if (str.endsWith(".") || str.endsWith("+") || str.endsWith("-")) {
                // str and operand keep their values from before this trim, so "12+" followed by "-"
                // checks operand "12" and gives "12-".
                inputText.setText(str.substring(0, str.length() - 1));
            }

            // On empty input a "0" is added first: pressing minus gives "0-".
            if (operand.length() == 0) {
                inputText.append("0" + ((TextView) v).getText().toString());
                return;
            }
            inputText.append(((TextView) v).getText().toString());
        }
    }
}
