package com.melvilor.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;

/**
 * The calculator of the tools menu (layout activity_tools_calculator): the keys build an
 * expression of numbers, + - × ÷, brackets, π, √ and sin/cos/tan (degrees); = evaluates it with the
 * usual precedence and shows the result.
 */
public class ToolsCalculatorActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    private final StringBuilder expression = new StringBuilder();

    private static final int[] KEYS = { R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_point, R.id.button_pi,
            R.id.button_Add, R.id.button_sub, R.id.button_multiply, R.id.button_divide, R.id.btn_brackets_left,
            R.id.btn_brackets_right, R.id.button_sqrt, R.id.button_sin, R.id.button_cos, R.id.button_tan,
            R.id.button_delete, R.id.button_Clear, R.id.button_equal };

    private static final String[] TEXTS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "π", "+", "-", "×", "÷",
            "(", ")", "√(", "sin(", "cos(", "tan(" };

    // Position in the expression while it is evaluated.
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_calculator);

        for (int id : KEYS)
        {
            bindClickListener(id, this);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        for (int i = 0; i < TEXTS.length; i++)
        {
            if (KEYS[i] == id)
            {
                expression.append(TEXTS[i]);
                showExpression("");
                return;
            }
        }

        if (id == R.id.button_delete)
        {
            if (expression.length() > 0)
            {
                expression.deleteCharAt(expression.length() - 1);
            }
            showExpression("");
        }
        else if (id == R.id.button_Clear)
        {
            expression.setLength(0);
            showExpression("");
        }
        else if (id == R.id.button_equal)
        {
            String result;
            try
            {
                pos = 0;
                double value = parseSum();
                if (pos != expression.length() || Double.isNaN(value) || Double.isInfinite(value))
                {
                    throw new IllegalArgumentException();
                }
                result = StringUtils.formatDecimals(value, 8, true);
            }
            catch (RuntimeException e)
            {
                result = getString(R.string.string_calculation_error);
            }
            showExpression(result);
        }
    }

    private void showExpression(String result)
    {
        ((TextView) findViewById(R.id.show_input_tv)).setText(expression.toString());
        ((TextView) findViewById(R.id.show_result_tv)).setText(result);
    }

    private double parseSum()
    {
        double value = parseProduct();
        while (pos < expression.length())
        {
            char c = expression.charAt(pos);
            if (c == '+')
            {
                pos++;
                value += parseProduct();
            }
            else if (c == '-')
            {
                pos++;
                value -= parseProduct();
            }
            else
            {
                break;
            }
        }
        return value;
    }

    private double parseProduct()
    {
        double value = parseFactor();
        while (pos < expression.length())
        {
            char c = expression.charAt(pos);
            if (c == '×')
            {
                pos++;
                value *= parseFactor();
            }
            else if (c == '÷')
            {
                pos++;
                value /= parseFactor();
            }
            else
            {
                break;
            }
        }
        return value;
    }

    private double parseFactor()
    {
        if (pos >= expression.length())
        {
            throw new IllegalArgumentException();
        }
        char c = expression.charAt(pos);
        if (c == '-')
        {
            pos++;
            return -parseFactor();
        }
        if (c == '(')
        {
            pos++;
            double value = parseSum();
            expect(')');
            return value;
        }
        if (c == 'π')
        {
            pos++;
            return Math.PI;
        }
        if (c == '√')
        {
            pos++;
            return Math.sqrt(parseFactor());
        }
        for (String function : new String[] { "sin", "cos", "tan" })
        {
            if (expression.indexOf(function, pos) == pos)
            {
                pos += function.length();
                double radians = parseFactor() * Math.PI / 180.0;
                return function.equals("sin") ? Math.sin(radians) : (function.equals("cos") ? Math.cos(radians) : Math.tan(radians));
            }
        }
        int start = pos;
        while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.'))
        {
            pos++;
        }
        return Double.parseDouble(expression.substring(start, pos));
    }

    private void expect(char c)
    {
        if (pos >= expression.length() || expression.charAt(pos) != c)
        {
            throw new IllegalArgumentException();
        }
        pos++;
    }
}
