package mtopsdk.mtop.domain;

/**
 * Stand-in for the network SDK's error answer: a code and a readable message.
 */
public class MtopResponse {
    private final String mRetCode;
    private final String mRetMsg;

    public MtopResponse(String retCode, String retMsg) {
        mRetCode = retCode;
        mRetMsg = retMsg;
    }

    public String getRetCode() {
        return mRetCode;
    }

    public String getRetMsg() {
        return mRetMsg;
    }
}
