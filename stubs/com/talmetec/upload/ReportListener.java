// Stand-in for the bundled report client (com.talmetec is not served): told when a report has been handled.
package com.talmetec.upload;

public interface ReportListener {

    void onReportFinished();
}
