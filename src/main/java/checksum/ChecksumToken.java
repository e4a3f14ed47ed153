/*
 * Holds a token string with a verified flag and checks the token's own checksum: the text between
 * the first character and the last '*' is checksummed and encoded, and must equal the text after
 * that '*'.
 */
package checksum;

import android.text.TextUtils;

import util.ChecksumUtil;
import util.CryptoUtil;

public class ChecksumToken {
    private String token;
    private boolean verified;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isChecksumValid() {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        // For "$AB*12", index is 3, the checked text is "AB" and the expected value is "12".
        int index = this.token.lastIndexOf("*");
        if (index <= 0 || this.token.length() + 1 == index) {
            return false;
        }
        // 跳过首字符，'*' 之前为校验内容，之后为校验值
        String pre = this.token.substring(1, index);
        String end = this.token.substring(index + 1);
        final byte[] bytes = pre.getBytes();
        return TextUtils.equals(String.valueOf(ChecksumUtil.encode(CryptoUtil.checksum(bytes), false)), end);
    }
}
