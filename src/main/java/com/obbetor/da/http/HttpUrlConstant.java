/*
 * Holds the fixed endpoint addresses the app calls over HTTP, each a full URL naming one operation
 * on one of two service paths. Callers pass these constants to the HTTP client along with request
 * parameters; for example, the schedule list is fetched from SCHEDULE with a userCode parameter.
 */
package com.obbetor.da.http;

public class HttpUrlConstant {

    public static final String LOGIN = "http://lawcase.example:668/LawyerCase.svc/Login";
    public static final String EDIT_PASS = "http://lawcase.example:668/LawyerCase.svc/ChangePswd";
    public static final String MY_CASES = "http://lawcase.example:668/LawyerCase.svc/CaseList";
    public static final String SCHEDULE = "http://lawcase.example:668/LawyerCase.svc/ScheduleList";
    public static final String ADD_ALERT = "http://lawcase.example:668/LawyerCase.svc/saveSchedule";
    public static final String USER_EXIST_WORKLIST_DATES = "http://lawcase.example:668/LawyerCase.svc/Workdate";
    public static final String USER_DAY_WORKLISTS = "http://lawcase.example:668/LawyerCase.svc/WorkList";
    public static final String ADD_WORK = "http://lawcase.example:668/LawyerCase.svc/saveWork";
    public static final String WORK_RECORDS = "http://lawcase.example:668/LawyerCase.svc/workList";
    /**
     * From here down, the case comment, message, cash and progress endpoints use the second
     * service on port 669, while CASE_APPROVE goes back to the port 668 service.
     */
    public static final String CASE_COMMENTS = "http://lawcase.example:669/CustomCase.svc/InfoList";
    public static final String SEND_COMMENT = "http://lawcase.example:669/CustomCase.svc/SendSMS";
    public static final String CASE_CASH = "http://lawcase.example:669/CustomCase.svc/CashList";
    public static final String CASE_PROCESS = "http://lawcase.example:669/CustomCase.svc/WorkList";
    public static final String CASE_APPROVE = "http://lawcase.example:668/LawyerCase.svc/caseApprove";
}
