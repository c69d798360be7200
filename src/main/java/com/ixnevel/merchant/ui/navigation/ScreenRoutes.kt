/*
 * Turns a ScreenId into the route object the app navigates to, and checks that a record id is
 * given exactly when the screen needs one. route reads idParameter first, and its answer decides
 * whether an id is required or forbidden. Every non-null id then passes through
 * UrlPiiGuard.requireClean before the exhaustive when builds the route. Many ScreenId values share
 * one route, so loading, error and variant screens land on the same destination, carrying the same
 * record where they take one. The two mappings must agree: a screen that idParameter names an id
 * for should map to a route built from that record.
 */
package com.ixnevel.merchant.ui.navigation

import com.ixnevel.merchant.core.privacy.UrlPiiGuard

// ---------------------------------------------------------------------------
// ADDRESSING
//
// A screen that opens no record takes no id:
//
//     ScreenId.HOME.route()
//
// A screen that does open one must be given its record id, and
// [idParameter] names what that id is:
//
//     ScreenId.TXN_DETAIL.route(paymentId)
//
// ---------------------------------------------------------------------------
// WHY THE MAPPING IS EXHAUSTIVE
//
// `route` is a `when` with no `else`, so a new screen has to be
// mapped here before the build accepts it.
//
// ---------------------------------------------------------------------------
// PII
//
// Every record id is passed through `UrlPiiGuard.requireClean`
// before it becomes part of a route.
// ---------------------------------------------------------------------------

/** The name of the record id this screen opens, or null if it opens none. */
val ScreenId.idParameter: String?
    get() = when (this) {
        // Each group names the one id its screens need. Inside route the name is used only for the
        // null check and the error message, never to check the id's content. Every screen in this
        // group builds its route from a payment id, the QR, receipt and refund-request screens
        // included.
        ScreenId.QR_SHOW,
        ScreenId.QR_DISPLAY,
        ScreenId.QR_EXPIRED,
        ScreenId.PAY_PROCESSING,
        ScreenId.PAY_SUCCESS,
        ScreenId.PAY_DECLINED,
        ScreenId.PAY_FAILED,
        ScreenId.PAY_TIMEOUT,
        ScreenId.PAY_NETWORK,
        ScreenId.RECEIPT_SEND,
        ScreenId.TXN_DETAIL,
        ScreenId.REFUND_AMOUNT,
        ScreenId.REFUND_TOO_MUCH,
        ScreenId.REFUND_BLOCKED,
        ScreenId.RECEIPT_VIEW,
        ScreenId.REFUND_PARTIAL,
        ScreenId.REFUND_LOW_BALANCE,
        ScreenId.VOID_CONFIRM,
        ScreenId.REFUND_APPROVE,
        ScreenId.QR_STATIC_RECEIVED,
        ScreenId.TXN_REVERSED,
        ScreenId.RECEIPT_DECLINED,
        ScreenId.REFUND_BLOCKED_DISPUTED,
        ScreenId.QR_DISPLAY_PAID,
        ScreenId.REFUND_REQUEST -> "paymentId"

        // Refund outcome screens and the refund receipt are addressed by the refund's own id, not
        // the payment it came from. route only checks that some non-blank id is present, so
        // handing a payment id here is accepted but names the wrong kind of record.
        ScreenId.REFUND_DONE,
        ScreenId.REFUND_UNCONFIRMED,
        ScreenId.REFUND_FAILED,
        ScreenId.RECEIPT_REFUND -> "refundId"

        // Refund requests have their own id, kept apart from refundId above. REFUND_REQUEST itself
        // sits in the paymentId group.
        ScreenId.REFUND_REQUEST_SENT,
        ScreenId.REFUND_REQUEST_REVIEW -> "refundRequestId"

        // VOID_DONE takes the void's id, while VOID_CONFIRM in the first group takes the payment
        // id.
        ScreenId.VOID_DONE -> "voidId"

        // Dispute screens, chargeback included, all share disputeId.
        ScreenId.CHARGEBACK,
        ScreenId.DISPUTE_RESPOND,
        ScreenId.DISPUTE_STATUS,
        ScreenId.DISP_REVIEW -> "disputeId"

        // Payment link screens are addressed by the link's id. LINK_NEW, LINK_LIST and
        // LINK_CUSTOMER are absent, so they fall to else and take no id.
        ScreenId.LINK_CREATED,
        ScreenId.LINK_PENDING,
        ScreenId.LINK_CANCELLED,
        ScreenId.LINK_PAID_TWICE,
        ScreenId.LINK_REMINDED,
        ScreenId.LINK_ATTEMPT_FAILED -> "paymentLinkId"

        // Settlement detail and failure screens are keyed by payoutId.
        ScreenId.STL_DETAIL,
        ScreenId.STL_FAILED,
        ScreenId.STL_WALLET_LIMIT,
        ScreenId.STL_IN_TRANSIT -> "payoutId"

        // STL_DONE shares the STL prefix but takes an earlyReleaseId, not a payoutId.
        ScreenId.STL_DONE -> "earlyReleaseId"

        // DOCS_SENT has no STL prefix yet belongs with the hold screens and takes holdId.
        ScreenId.STL_HOLD,
        ScreenId.DOCS_SENT,
        ScreenId.STL_HOLD_UPLOAD,
        ScreenId.STL_HOLD_OUTCOME -> "holdId"

        // Payout account screens, verification states included, are keyed by payoutAccountId.
        // ACCT_INTRO, ACCT_IBAN and ACCT_HOLDER are not listed and take no id.
        ScreenId.ACCT_VERIFYING,
        ScreenId.ACCT_MISMATCH,
        ScreenId.ACCT_FAILED,
        ScreenId.ACCT_PENDING,
        ScreenId.ACCT_VERIFIED,
        ScreenId.STL_ACCOUNT_DETAIL,
        ScreenId.ACCT_NOT_FOUND,
        ScreenId.ACCT_LETTER_REJECTED -> "payoutAccountId"

        // The confirm step of an account change takes a changeId, not the payoutAccountId of the
        // screens above.
        ScreenId.ACCT_CHANGE_CONFIRM -> "changeId"

        // LIMIT_REQUEST is not here: the form takes no id, and only the screens after a request
        // exists take limitRequestId.
        ScreenId.LIMIT_REQUESTED,
        ScreenId.LIMIT_DECLINED,
        ScreenId.LIMITS_REQUEST_STATUS -> "limitRequestId"

        // Single-screen mappings for team, device and security records.
        ScreenId.TEAM_MEMBER -> "memberId"
        ScreenId.INVITE_MANAGE -> "inviteId"
        ScreenId.DEVICE_DETAIL -> "deviceId"
        ScreenId.SECURITY_ALERT -> "alertId"

        ScreenId.COMPLAINT_LOGGED,
        ScreenId.COMPLAINT_DETAIL -> "complaintId"

        ScreenId.HELP_ARTICLE -> "articleId"
        // LEGAL_DOC_VIEW takes a documentType and DAY_SUMMARY a businessDate, not record ids, yet
        // route treats them alike: any non-blank string passes its checks and goes through the PII
        // guard.
        ScreenId.LEGAL_DOC_VIEW -> "documentType"
        ScreenId.DAY_SUMMARY -> "businessDate"
        ScreenId.SUPPORT_CHAT -> "conversationId"
        ScreenId.EXPORT_PREPARING -> "exportId"

        // Both closure screens take closureId. SET_CLOSE_ACCOUNT and CLOSE_BLOCKED are not listed
        // and take none.
        ScreenId.ACCOUNT_CLOSED,
        ScreenId.CLOSE_PENDING -> "closureId"

        ScreenId.ACCOUNT_RECOVERY -> "recoveryCaseId"
        ScreenId.KYC_CNIC_RENEW -> "cnicRenewalId"
        // Any screen not listed falls to else and gets null. A new screen that opens a record must
        // be added here as well as in route. If it is not, route rejects its id with the "takes no
        // id" message and the compiler reports nothing.
        ScreenId.BALANCE_OWED -> "owedPaymentId"

        else -> null
    }

/**
 * The navigation route for this screen.
 *
 * @throws IllegalArgumentException an id is given to a screen that opens no
 * record, or a screen that opens one is given a null or blank id
 */
fun ScreenId.route(id: String? = null): Any {
    // Read once so both checks and the error message use the same answer.
    val parameter = idParameter
    // Forbids an id for a screen that takes none. For example, HOME.route("p1") finds a null
    // parameter and a non-null id, so the check fails and names the screen's wireframeId.
    require(parameter != null || id == null) {
        "$wireframeId opens no record, so it takes no id"
    }
    // Demands a usable id for a screen that takes one. TXN_DETAIL.route() and TXN_DETAIL.route("
    // ") both fail here, naming paymentId, because isNullOrBlank treats null and whitespace alike.
    require(parameter == null || !id.isNullOrBlank()) {
        "$wireframeId opens one record and needs its $parameter"
    }
    // After the two checks, a non-null id here always belongs to a screen that takes one. The
    // guard runs before any route is built, so an id it rejects never reaches a route object.
    if (id != null) {
        UrlPiiGuard.requireClean(id)
    }
    // For screens that take an id, record equals id, since the checks above ruled out null. The
    // empty fallback only serves the branches below that ignore record. For example,
    // TXN_DETAIL.route("abc") yields Routes.TxnDetail("abc"), and HOME.route() yields Routes.Home
    // with record unused.
    val record = id ?: ""

    // No else, so every ScreenId must have a branch. The result is Any, so callers get whatever
    // route value the branch builds, with no shared type declared here.
    return when (this) {
        ScreenId.QR_SHOW -> Routes.QrShow(record)
        ScreenId.QR_DISPLAY -> Routes.QrDisplay(record)
        // QR_EXPIRED reuses the QrShow route with the same payment id. Only the record goes into
        // the value, so nothing in what is returned tells it apart from QR_SHOW.
        ScreenId.QR_EXPIRED -> Routes.QrShow(record)
        ScreenId.PAY_PROCESSING -> Routes.PayProcessing(record)
        ScreenId.PAY_SUCCESS -> Routes.PaySuccess(record)
        ScreenId.PAY_DECLINED -> Routes.PayDeclined(record)
        ScreenId.PAY_FAILED -> Routes.PayFailed(record)
        ScreenId.PAY_TIMEOUT -> Routes.PayTimeout(record)
        ScreenId.PAY_NETWORK -> Routes.PayNetwork(record)
        ScreenId.RECEIPT_SEND -> Routes.ReceiptSend(record)
        ScreenId.TXN_DETAIL -> Routes.TxnDetail(record)
        ScreenId.REFUND_AMOUNT -> Routes.RefundAmount(record)
        // REFUND_TOO_MUCH, REFUND_PARTIAL and REFUND_LOW_BALANCE all build RefundAmount from the
        // payment id, so they return to the amount entry destination.
        ScreenId.REFUND_TOO_MUCH -> Routes.RefundAmount(record)
        ScreenId.REFUND_BLOCKED -> Routes.RefundBlocked(record)
        ScreenId.RECEIPT_VIEW -> Routes.ReceiptView(record)
        ScreenId.REFUND_PARTIAL -> Routes.RefundAmount(record)
        ScreenId.REFUND_LOW_BALANCE -> Routes.RefundAmount(record)
        ScreenId.VOID_CONFIRM -> Routes.VoidConfirm(record)
        ScreenId.REFUND_APPROVE -> Routes.RefundApprove(record)
        ScreenId.QR_STATIC_RECEIVED -> Routes.QrStaticReceived(record)
        ScreenId.TXN_REVERSED -> Routes.TxnReversed(record)
        ScreenId.RECEIPT_DECLINED -> Routes.ReceiptDeclined(record)
        ScreenId.REFUND_BLOCKED_DISPUTED -> Routes.RefundBlockedDisputed(record)
        ScreenId.QR_DISPLAY_PAID -> Routes.QrDisplayPaid(record)
        ScreenId.REFUND_REQUEST -> Routes.RefundRequest(record)
        ScreenId.REFUND_DONE -> Routes.RefundDone(record)
        ScreenId.REFUND_UNCONFIRMED -> Routes.RefundUnconfirmed(record)
        ScreenId.REFUND_FAILED -> Routes.RefundFailed(record)
        ScreenId.RECEIPT_REFUND -> Routes.ReceiptRefund(record)
        ScreenId.REFUND_REQUEST_SENT -> Routes.RefundRequestSent(record)
        ScreenId.REFUND_REQUEST_REVIEW -> Routes.RefundRequestReview(record)
        ScreenId.VOID_DONE -> Routes.VoidDone(record)
        ScreenId.CHARGEBACK -> Routes.Chargeback(record)
        ScreenId.DISPUTE_RESPOND -> Routes.DisputeRespond(record)
        ScreenId.DISPUTE_STATUS -> Routes.DisputeStatus(record)
        ScreenId.DISP_REVIEW -> Routes.DispReview(record)
        ScreenId.LINK_CREATED -> Routes.LinkCreated(record)
        ScreenId.LINK_PENDING -> Routes.LinkPending(record)
        ScreenId.LINK_CANCELLED -> Routes.LinkCancelled(record)
        ScreenId.LINK_PAID_TWICE -> Routes.LinkPaidTwice(record)
        ScreenId.LINK_REMINDED -> Routes.LinkReminded(record)
        ScreenId.LINK_ATTEMPT_FAILED -> Routes.LinkAttemptFailed(record)
        ScreenId.STL_DETAIL -> Routes.StlDetail(record)
        ScreenId.STL_FAILED -> Routes.StlFailed(record)
        ScreenId.STL_WALLET_LIMIT -> Routes.StlWalletLimit(record)
        ScreenId.STL_IN_TRANSIT -> Routes.StlInTransit(record)
        ScreenId.STL_DONE -> Routes.StlDone(record)
        ScreenId.STL_HOLD -> Routes.StlHold(record)
        ScreenId.DOCS_SENT -> Routes.DocsSent(record)
        ScreenId.STL_HOLD_UPLOAD -> Routes.StlHoldUpload(record)
        ScreenId.STL_HOLD_OUTCOME -> Routes.StlHoldOutcome(record)
        ScreenId.ACCT_VERIFYING -> Routes.AcctVerifying(record)
        ScreenId.ACCT_MISMATCH -> Routes.AcctMismatch(record)
        ScreenId.ACCT_FAILED -> Routes.AcctFailed(record)
        ScreenId.ACCT_PENDING -> Routes.AcctPending(record)
        ScreenId.ACCT_VERIFIED -> Routes.AcctVerified(record)
        ScreenId.STL_ACCOUNT_DETAIL -> Routes.StlAccountDetail(record)
        ScreenId.ACCT_NOT_FOUND -> Routes.AcctNotFound(record)
        ScreenId.ACCT_LETTER_REJECTED -> Routes.AcctLetterRejected(record)
        ScreenId.ACCT_CHANGE_CONFIRM -> Routes.AcctChangeConfirm(record)
        ScreenId.LIMIT_REQUESTED -> Routes.LimitRequested(record)
        ScreenId.LIMIT_DECLINED -> Routes.LimitDeclined(record)
        ScreenId.LIMITS_REQUEST_STATUS -> Routes.LimitsRequestStatus(record)
        ScreenId.TEAM_MEMBER -> Routes.TeamMember(record)
        ScreenId.INVITE_MANAGE -> Routes.InviteManage(record)
        ScreenId.DEVICE_DETAIL -> Routes.DeviceDetail(record)
        ScreenId.SECURITY_ALERT -> Routes.SecurityAlert(record)
        ScreenId.COMPLAINT_LOGGED -> Routes.ComplaintLogged(record)
        ScreenId.COMPLAINT_DETAIL -> Routes.ComplaintDetail(record)
        ScreenId.HELP_ARTICLE -> Routes.HelpArticle(record)
        ScreenId.LEGAL_DOC_VIEW -> Routes.LegalDocView(record)
        ScreenId.DAY_SUMMARY -> Routes.DaySummary(record)
        ScreenId.SUPPORT_CHAT -> Routes.SupportChat(record)
        ScreenId.EXPORT_PREPARING -> Routes.ExportPreparing(record)
        ScreenId.ACCOUNT_CLOSED -> Routes.AccountClosed(record)
        ScreenId.CLOSE_PENDING -> Routes.ClosePending(record)
        ScreenId.ACCOUNT_RECOVERY -> Routes.AccountRecovery(record)
        ScreenId.KYC_CNIC_RENEW -> Routes.KycCnicRenew(record)
        ScreenId.BALANCE_OWED -> Routes.BalanceOwed(record)

        // From here on, branches ignore record. The first check guarantees id was null for these
        // screens, so nothing is dropped.
        ScreenId.WELCOME -> Routes.Welcome
        ScreenId.MOBILE -> Routes.Mobile
        // Both mobile error screens route back to the mobile entry destination.
        ScreenId.MOBILE_INVALID -> Routes.Mobile
        ScreenId.MOBILE_EXISTS -> Routes.Mobile
        ScreenId.OTP -> Routes.Otp
        // Every OTP state, including verifying, error, resent, expired and locked, maps to the
        // single Otp route.
        ScreenId.OTP_VERIFYING -> Routes.Otp
        ScreenId.OTP_ERROR -> Routes.Otp
        ScreenId.OTP_RESENT -> Routes.Otp
        ScreenId.OTP_EXPIRED -> Routes.Otp
        ScreenId.OTP_LOCKED -> Routes.Otp
        ScreenId.EMAIL -> Routes.Email
        ScreenId.EMAIL_INVALID -> Routes.Email
        // The email code states after sending share EmailSent, while EMAIL_INVALID and
        // EMAIL_EXISTS go back to Email.
        ScreenId.EMAIL_SENT -> Routes.EmailSent
        ScreenId.EMAIL_VERIFYING -> Routes.EmailSent
        ScreenId.EMAIL_CODE_ERROR -> Routes.EmailSent
        ScreenId.EMAIL_EXPIRED -> Routes.EmailSent
        ScreenId.GOOGLE_LOADING -> Routes.GoogleLoading
        ScreenId.GOOGLE_ERROR -> Routes.GoogleLoading
        ScreenId.SOCIAL_EMAIL -> Routes.SocialEmail
        ScreenId.SOCIAL_EXISTS -> Routes.SocialExists
        ScreenId.CREATED -> Routes.Created
        ScreenId.SESSION_EXPIRED -> Routes.SessionExpired
        ScreenId.KYC_INTRO -> Routes.KycIntro
        ScreenId.KYC_TYPE -> Routes.KycType
        ScreenId.KYC_PERSONAL -> Routes.KycPersonal
        // KYC_UNDERAGE returns to the personal details route, just as KYC_RESTRICTED and
        // KYC_FORM_ERRORS return to KycBusiness.
        ScreenId.KYC_UNDERAGE -> Routes.KycPersonal
        ScreenId.KYC_BUSINESS -> Routes.KycBusiness
        ScreenId.KYC_RESTRICTED -> Routes.KycBusiness
        ScreenId.KYC_ID -> Routes.KycId
        ScreenId.KYC_CAPTURE -> Routes.KycCapture
        ScreenId.KYC_CAPTURE_CHECK -> Routes.KycCaptureCheck
        ScreenId.KYC_CAPTURE_BACK -> Routes.KycCaptureBack
        // A capture error goes back to KycCapture rather than to the check or back-side routes.
        ScreenId.KYC_CAPTURE_ERROR -> Routes.KycCapture
        ScreenId.KYC_CAMERA_DENIED -> Routes.KycCameraDenied
        ScreenId.KYC_ID_EXPIRED -> Routes.KycIdExpired
        ScreenId.KYC_ID_MISMATCH -> Routes.KycIdMismatch
        ScreenId.KYC_DOCS -> Routes.KycDocs
        ScreenId.KYC_SELFIE -> Routes.KycSelfie
        ScreenId.KYC_LIVENESS -> Routes.KycLiveness
        ScreenId.KYC_LIVENESS_FAIL -> Routes.KycLivenessFail
        ScreenId.KYC_ADDRESS -> Routes.KycAddress
        ScreenId.KYC_REGULATORY -> Routes.KycRegulatory
        ScreenId.KYC_REVIEW -> Routes.KycReview
        // Submitting and submit-failed states stay on the KycReview route.
        ScreenId.KYC_SUBMITTING -> Routes.KycReview
        ScreenId.KYC_SUBMIT_FAILED -> Routes.KycReview
        ScreenId.KYC_ST_PROGRESS -> Routes.KycStProgress
        ScreenId.KYC_ST_SUBMITTED -> Routes.KycStSubmitted
        ScreenId.KYC_ST_REVIEW -> Routes.KycStReview
        ScreenId.KYC_ST_INFO -> Routes.KycStInfo
        ScreenId.KYC_INFO_UPLOAD -> Routes.KycInfoUpload
        ScreenId.KYC_ST_APPROVED -> Routes.KycStApproved
        ScreenId.KYC_ST_REJECTED -> Routes.KycStRejected
        ScreenId.ACCT_INTRO -> Routes.AcctIntro
        ScreenId.ACCT_IBAN -> Routes.AcctIban
        ScreenId.ACCT_IBAN_INVALID -> Routes.AcctIban
        ScreenId.ACCT_HOLDER -> Routes.AcctHolder
        ScreenId.ACCT_LETTER -> Routes.AcctLetter
        ScreenId.HOME -> Routes.Home
        ScreenId.HOME_REVIEW -> Routes.HomeReview
        ScreenId.HOME_OFFLINE -> Routes.HomeOffline
        ScreenId.HOME_SUSPENDED -> Routes.HomeSuspended
        ScreenId.PAY_AMOUNT -> Routes.PayAmount
        ScreenId.PAY_DETAILS -> Routes.PayDetails
        ScreenId.PAY_METHOD -> Routes.PayMethod
        ScreenId.TAP_SETUP -> Routes.TapSetup
        ScreenId.TAP_NFC_OFF -> Routes.TapNfcOff
        ScreenId.TAP_UNSUPPORTED -> Routes.TapUnsupported
        ScreenId.TAP_READY -> Routes.TapReady
        // Reading, read error, multi-card and, further down, no-card all land on TapReady.
        // TAP_LOW_BATTERY and TAP_PIN_ABANDONED have their own routes.
        ScreenId.TAP_READING -> Routes.TapReady
        ScreenId.TAP_PIN -> Routes.TapPin
        ScreenId.TAP_AUTH -> Routes.TapAuth
        ScreenId.TAP_READ_ERROR -> Routes.TapReady
        ScreenId.TAP_MULTI_CARD -> Routes.TapReady
        ScreenId.QR_STATIC -> Routes.QrStatic
        ScreenId.LINK_NEW -> Routes.LinkNew
        ScreenId.PAY_CANCELLED -> Routes.PayCancelled
        ScreenId.PAY_LIMIT -> Routes.PayLimit
        ScreenId.PAY_DUPLICATE -> Routes.PayDuplicate
        ScreenId.RECEIPT_SENT -> Routes.ReceiptSent
        ScreenId.TXN_LIST -> Routes.TxnList
        ScreenId.TXN_FILTERS -> Routes.TxnFilters
        // Loading and error states of the list share TxnList. TXN_FILTERS, TXN_DATE_PICKER and
        // TXN_SEARCH have their own routes.
        ScreenId.TXN_LOADING -> Routes.TxnList
        ScreenId.TXN_ERROR -> Routes.TxnList
        ScreenId.REFUND_CONFIRM -> Routes.RefundConfirm
        ScreenId.STL_HOME -> Routes.StlHome
        ScreenId.STL_GLOSSARY -> Routes.StlGlossary
        ScreenId.STL_PREFS -> Routes.StlPrefs
        ScreenId.STL_PREFS_SAVED -> Routes.StlPrefsSaved
        ScreenId.STL_MANUAL -> Routes.StlManual
        ScreenId.STL_NO_ACCOUNT -> Routes.StlNoAccount
        ScreenId.STL_ACCOUNTS -> Routes.StlAccounts
        ScreenId.LIMITS -> Routes.Limits
        ScreenId.LIMIT_REQUEST -> Routes.LimitRequest
        ScreenId.SETTINGS -> Routes.Settings
        ScreenId.SET_BUSINESS -> Routes.SetBusiness
        ScreenId.SET_PROFILE -> Routes.SetProfile
        ScreenId.SET_NOTIFICATIONS -> Routes.SetNotifications
        ScreenId.SET_SECURITY -> Routes.SetSecurity
        ScreenId.SET_CONTACT -> Routes.SetContact
        ScreenId.SET_CONTACT_EMAIL -> Routes.SetContactEmail
        ScreenId.SET_TEAM -> Routes.SetTeam
        ScreenId.SET_TEAM_INVITE -> Routes.SetTeamInvite
        ScreenId.SET_CASHIER_VIEW -> Routes.SetCashierView
        ScreenId.SET_HELP -> Routes.SetHelp
        ScreenId.SET_LOGOUT -> Routes.SetLogout
        ScreenId.REPORTS -> Routes.Reports
        ScreenId.ACCT_TYPE -> Routes.AcctType
        ScreenId.ACCT_WALLET -> Routes.AcctWallet
        ScreenId.KYC_NADRA_FAIL -> Routes.KycNadraFail
        ScreenId.KYC_TIER -> Routes.KycTier
        ScreenId.TAP_PIN_ABANDONED -> Routes.TapPinAbandoned
        ScreenId.DEVICE_CHANGE -> Routes.DeviceChange
        ScreenId.SET_LANGUAGE -> Routes.SetLanguage
        ScreenId.STL_TIER_CONFIRM -> Routes.StlTierConfirm
        ScreenId.STL_TIER_LOCKED -> Routes.StlTierLocked
        ScreenId.SPLASH -> Routes.Splash
        ScreenId.INTRO_1 -> Routes.Intro1
        ScreenId.INTRO_2 -> Routes.Intro2
        ScreenId.INTRO_3 -> Routes.Intro3
        ScreenId.LANG_PICK -> Routes.LangPick
        ScreenId.CONSENT -> Routes.Consent
        ScreenId.PERM_NOTIFICATIONS -> Routes.PermNotifications
        ScreenId.PERM_LOCATION -> Routes.PermLocation
        ScreenId.NO_INTERNET -> Routes.NoInternet
        ScreenId.NO_INTERNET_RETRY -> Routes.NoInternet
        ScreenId.SERVER_ERROR -> Routes.ServerError
        ScreenId.MAINTENANCE -> Routes.Maintenance
        ScreenId.UPDATE_REQUIRED -> Routes.UpdateRequired
        ScreenId.UPDATE_OPTIONAL -> Routes.UpdateOptional
        ScreenId.DEVICE_ROOTED -> Routes.DeviceRooted
        ScreenId.CLOCK_WRONG -> Routes.ClockWrong
        ScreenId.NOT_FOUND -> Routes.NotFound
        ScreenId.LOGIN_RETURNING -> Routes.LoginReturning
        ScreenId.PIN_CREATE -> Routes.PinCreate
        ScreenId.PIN_LEAVE -> Routes.PinLeave
        ScreenId.PIN_CONFIRM -> Routes.PinConfirm
        ScreenId.BIO_ENROL -> Routes.BioEnrol
        ScreenId.PIN_FORGOT -> Routes.PinForgot
        ScreenId.PIN_LOCKED -> Routes.PinLocked
        ScreenId.FILE_PICKER -> Routes.FilePicker
        ScreenId.KYC_OWNER_ADD -> Routes.KycOwnerAdd
        ScreenId.KYC_PEP_YES -> Routes.KycPepYes
        ScreenId.NOTIF_CENTER -> Routes.NotifCenter
        // An empty notification centre is the same NotifCenter route.
        ScreenId.NOTIF_EMPTY -> Routes.NotifCenter
        ScreenId.HOME_TOUR -> Routes.HomeTour
        ScreenId.HOME_CASHIER -> Routes.HomeCashier
        ScreenId.HOME_URDU -> Routes.HomeUrdu
        ScreenId.SHIFT_SUMMARY -> Routes.ShiftSummary
        ScreenId.TAP_EDUCATION -> Routes.TapEducation
        ScreenId.TAP_NO_CARD -> Routes.TapReady
        ScreenId.TAP_LOW_BATTERY -> Routes.TapLowBattery
        ScreenId.LINK_CUSTOMER -> Routes.LinkCustomer
        ScreenId.LINK_CUSTOMER_PAID -> Routes.LinkCustomerPaid
        ScreenId.DOWNLOAD_DONE -> Routes.DownloadDone
        ScreenId.TXN_DATE_PICKER -> Routes.TxnDatePicker
        ScreenId.TXN_SEARCH -> Routes.TxnSearch
        ScreenId.STL_HOLIDAY -> Routes.StlHoliday
        ScreenId.SET_PASSCODE_CHANGE -> Routes.SetPasscodeChange
        ScreenId.SET_CLOSE_ACCOUNT -> Routes.SetCloseAccount
        ScreenId.REFERRAL -> Routes.Referral
        ScreenId.DISPUTES -> Routes.Disputes
        ScreenId.REWARDS -> Routes.Rewards
        ScreenId.KYC_BIO_CONSENT -> Routes.KycBioConsent
        ScreenId.LINK_LIST -> Routes.LinkList
        // DISPUTES_EMPTY shares the Disputes route. Individual disputes take a disputeId through
        // the routes above.
        ScreenId.DISPUTES_EMPTY -> Routes.Disputes
        ScreenId.TEAM_JOIN -> Routes.TeamJoin
        ScreenId.SUPPORT_TICKETS -> Routes.SupportTickets
        // CLOSE_BLOCKED maps to SetCloseAccount and takes no closureId, unlike ACCOUNT_CLOSED and
        // CLOSE_PENDING.
        ScreenId.CLOSE_BLOCKED -> Routes.SetCloseAccount
        ScreenId.SET_LOGIN_METHODS -> Routes.SetLoginMethods
        ScreenId.LEGAL_DOCS -> Routes.LegalDocs
        ScreenId.ACCOUNT_SECURED -> Routes.AccountSecured
        ScreenId.TAP_ATTEST_FAIL -> Routes.TapAttestFail
        ScreenId.BIZ_SAVED -> Routes.BizSaved
        ScreenId.CONTACT_CHANGED -> Routes.ContactChanged
        ScreenId.SIGNIN_NEW_DEVICE -> Routes.SigninNewDevice
        ScreenId.INVITE_SENT -> Routes.InviteSent
        ScreenId.MEMBER_SAVED -> Routes.MemberSaved
        ScreenId.MEMBER_REMOVED -> Routes.MemberRemoved
        ScreenId.PASSCODE_CHANGED -> Routes.PasscodeChanged
        ScreenId.TEAM_JOINED -> Routes.TeamJoined
        ScreenId.HOME_CNIC_EXPIRED -> Routes.HomeCnicExpired
        ScreenId.ACCOUNT_FROZEN_LEGAL -> Routes.AccountFrozenLegal
        ScreenId.HOME_CASHIER_BLOCKED -> Routes.HomeCashierBlocked
        ScreenId.TEAM_ACCESS_REVOKED -> Routes.TeamAccessRevoked
        ScreenId.SHIFT_CLOSED -> Routes.ShiftClosed
        ScreenId.TERMS_UPDATE -> Routes.TermsUpdate
        // A passcode error returns to the LoginReturning route.
        ScreenId.PASSCODE_ERROR -> Routes.LoginReturning
        ScreenId.ACCOUNT_TERMINATED -> Routes.AccountTerminated
        ScreenId.SIGNED_OUT_REMOTE -> Routes.SignedOutRemote
        ScreenId.REFERRAL_CODE_ENTRY -> Routes.ReferralCodeEntry
        ScreenId.BIO_INVALIDATED -> Routes.BioInvalidated
        ScreenId.PERM_BACKGROUND_ALERTS -> Routes.PermBackgroundAlerts
        ScreenId.COMPLAINT_NEW -> Routes.ComplaintNew
        ScreenId.COMPLAINT_ESCALATE -> Routes.ComplaintEscalate
        // An invalid team invite returns to the invite form route, not to INVITE_MANAGE, which
        // needs an inviteId.
        ScreenId.TEAM_INVITE_INVALID -> Routes.SetTeamInvite
        ScreenId.TEAM_REMOVE_CONFIRM -> Routes.TeamRemoveConfirm
        ScreenId.ACCOUNT_UNLOCK -> Routes.AccountUnlock
        ScreenId.NOTIF_PERMISSION_OFF -> Routes.NotifPermissionOff
        ScreenId.KYC_VIDEO_CALL -> Routes.KycVideoCall
        ScreenId.KYC_LIVENESS_LOCKED -> Routes.KycLivenessLocked
        ScreenId.OWNER_VERIFY_INVITE -> Routes.OwnerVerifyInvite
        ScreenId.KYC_OWNERS_STATUS -> Routes.KycOwnersStatus
        ScreenId.KYC_SHOP_PHOTO -> Routes.KycShopPhoto
        ScreenId.KYC_PERIODIC_REVIEW -> Routes.KycPeriodicReview
        ScreenId.KYC_CNIC_CONFIRM -> Routes.KycCnicConfirm
        ScreenId.KYC_ST_CLOSED -> Routes.KycStClosed
        ScreenId.KYC_NADRA_DOWN -> Routes.KycNadraDown
        // Form error screens map back to the form they belong to: business details here, owner
        // entry on the next line.
        ScreenId.KYC_FORM_ERRORS -> Routes.KycBusiness
        ScreenId.KYC_OWNER_ERRORS -> Routes.KycOwnerAdd
        ScreenId.KYC_CNIC_IN_USE -> Routes.KycCnicInUse
        ScreenId.TAP_LOCATION_OFF -> Routes.TapLocationOff
        ScreenId.QR_PAYMENT_UNCONFIRMED -> Routes.QrPaymentUnconfirmed
        // An incorrect PIN returns to TapPin. The accessible PIN entry keeps its own route.
        ScreenId.TAP_PIN_INCORRECT -> Routes.TapPin
        ScreenId.TAP_PIN_ACCESSIBLE -> Routes.TapPinAccessible
        // An empty link list shares LinkList.
        ScreenId.LINK_LIST_EMPTY -> Routes.LinkList
        ScreenId.PAY_METHOD_UNAVAILABLE -> Routes.PayMethodUnavailable
        ScreenId.TIER_UPGRADE -> Routes.TierUpgrade
        ScreenId.TAP_PREPARING -> Routes.TapPreparing
        ScreenId.LINK_CANCEL_CONFIRM -> Routes.LinkCancelConfirm
        ScreenId.REFUND_REQUEST_DECLINE -> Routes.RefundRequestDecline
        ScreenId.EXPORT_SETUP -> Routes.ExportSetup
        ScreenId.MEMBER_ROLE_CONFIRM -> Routes.MemberRoleConfirm
        ScreenId.SIGNOUT_SHEET -> Routes.SignoutSheet
        ScreenId.ACCOUNT_ACTIVITY -> Routes.AccountActivity
        // An invalid contact goes back to SetContact, not to SetContactEmail.
        ScreenId.CONTACT_INVALID -> Routes.SetContact
        ScreenId.BIO_PROMPT -> Routes.BioPrompt
        // EMAIL_EXISTS returns to the Email entry route, like EMAIL_INVALID.
        ScreenId.EMAIL_EXISTS -> Routes.Email
        // All three tour steps map to one HomeTour route, so the route value alone carries no
        // step.
        ScreenId.HOME_TOUR_2 -> Routes.HomeTour
        ScreenId.HOME_TOUR_3 -> Routes.HomeTour
    }
}
