// Stand-in for the platform's ErrorCodeList: an error that holds several errors as its causes.
package org.fenlario.header.errorcode;

import java.util.ArrayList;
import java.util.List;

public class ErrorCodeList extends ErrorCode {
    private List<ErrorCode> causes = new ArrayList<>();

    public ErrorCodeList() {
    }

    public ErrorCodeList(List<ErrorCode> causes) {
        this.causes = new ArrayList<>(causes);
    }

    public List<ErrorCode> getCauses() {
        return causes;
    }

    @Override
    public String getReadableDetails() {
        StringBuilder sb = new StringBuilder();
        for (ErrorCode c : causes) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(c.getReadableDetails());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ErrorCodeList" + causes;
    }
}
