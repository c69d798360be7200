/*
 * Defines serializable route values grouped under one object: screens without arguments are data
 * objects, and screens needing an identifier are data classes.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route types of every screen, grouped by area; ScreenId.route maps each wireframe
 * screen to one of them.
 */
object Routes {
    @Serializable data object AccountSecured; @Serializable data object AccountUnlock
    @Serializable data object AccountActivity; @Serializable data object AccountFrozenLegal
    @Serializable data object AccountTerminated
    /**
     * The string id is non-null, so these routes cannot be built without one, and it is serialized
     * with the route.
     */
    @Serializable data class AcctChangeConfirm(val changeId: String)
    @Serializable data class AccountRecovery(val recoveryCaseId: String)
    @Serializable data class AccountClosed(val closureId: String)

    @Serializable
    data object AcctIntro

    @Serializable
    data object AcctIban

    @Serializable
    data object AcctHolder

    @Serializable
    data object AcctLetter

    /**
     * Serialization makes payoutAccountId part of the route, and it can never be null.
     */
    @Serializable
    data class AcctMismatch(val payoutAccountId: String)

    @Serializable
    data class AcctFailed(val payoutAccountId: String)

    @Serializable
    data class AcctLetterRejected(val payoutAccountId: String)

    @Serializable
    data object AcctType

    @Serializable
    data class AcctPending(
        val payoutAccountId: String
    )

    @Serializable
    data class AcctVerifying(
        val payoutAccountId: String
    )

    @Serializable
    data class AcctVerified(
        val payoutAccountId: String
    )

    @Serializable
    data class AcctNotFound(
        val payoutAccountId: String
    )

    @Serializable data object AcctWallet
    /**
     * Carries only the payment's id, not the payment itself.
     */
    @Serializable data class BalanceOwed(val owedPaymentId: String)
    @Serializable data object BioEnrol
    @Serializable data object BioInvalidated
    @Serializable data object BioPrompt
    @Serializable data object BizSaved
    @Serializable data class Chargeback(val disputeId: String)
    @Serializable data object ClockWrong
    @Serializable data class ClosePending(val closureId: String)

    /**
     * Routes that need input carry it as properties, here one complaint id; the data objects carry
     * no arguments.
     */
    @Serializable data class ComplaintDetail(val complaintId: String)
    @Serializable data object ComplaintEscalate
    @Serializable data class ComplaintLogged(val complaintId: String)
    @Serializable data object ComplaintNew
    @Serializable data object Consent
    @Serializable data object ContactChanged
    @Serializable data object Created
    /**
     * The business date is a plain String, so its format is decided wherever this route is built
     * and read.
     */
    @Serializable data class DaySummary(val businessDate: String)
    @Serializable data object DeviceChange

    // --- Disputes ---
    @Serializable data object Disputes
    /**
     * Route classes carry the target identifier as a serialized argument, while data objects take
     * none.
     */
    @Serializable data class DisputeRespond(val disputeId: String)
    @Serializable data class DisputeStatus(val disputeId: String)

    // Dispute review
    @Serializable data class DispReview(val disputeId: String)

    // --- Devices ---
    @Serializable data object DeviceRooted
    @Serializable data class DeviceDetail(val deviceId: String)

    /**
     * Equal holdId values make equal routes, since data class equality compares fields.
     */
    @Serializable
    data class DocsSent(val holdId: String)

    @Serializable
    data object GoogleLoading

    @Serializable
    data object Email

    @Serializable
    data object FilePicker

    @Serializable
    data object EmailSent

    @Serializable
    data class HelpArticle(val articleId: String)

    @Serializable
    data object ExportSetup

    @Serializable
    data class ExportPreparing(val exportId: String)

    @Serializable
    data object DownloadDone

    @Serializable data object Splash
    @Serializable data object Intro1
    @Serializable data object Intro2
    @Serializable data object Intro3
    @Serializable data object Home
    @Serializable data object HomeUrdu
    @Serializable data object HomeSuspended
    @Serializable data object HomeReview
    @Serializable data object HomeCashierBlocked
    @Serializable data object HomeCnicExpired

    @Serializable data object HomeCashier

    @Serializable data object InviteSent
    /**
     * The only key of the launch and home group with a field, so inviteId becomes part of its
     * serialized form, and two InviteManage values are equal only when their ids match.
     */
    @Serializable data class  InviteManage(val inviteId: String)

    @Serializable data object HomeTour

    @Serializable data object HomeOffline
    @Serializable data object KycAddress

    @Serializable data object KycId
    @Serializable data object KycCapture
    @Serializable data object KycCaptureBack
    @Serializable data object KycCaptureCheck
    @Serializable data object KycIdMismatch
    @Serializable data object KycIdExpired
    /**
     * The one destination holding an argument: cnicRenewalId is serialized along with the route.
     */
    @Serializable data class KycCnicRenew(val cnicRenewalId: String)
    @Serializable data object KycBioConsent
    @Serializable data object KycCameraDenied
    @Serializable data object KycInfoUpload
    @Serializable data object KycBusiness
    @Serializable data object KycDocs
    @Serializable data object KycCnicInUse
    @Serializable data object KycCnicConfirm
    @Serializable data object KycIntro
    @Serializable data object KycPersonal
    @Serializable data object KycSelfie
    @Serializable data object KycLiveness
    @Serializable data object KycLivenessFail
    @Serializable data object KycLivenessLocked
    @Serializable data object KycNadraDown
    @Serializable data object KycNadraFail
    @Serializable data object KycOwnerAdd
    @Serializable data object KycOwnersStatus
    @Serializable data object KycPepYes
    @Serializable data object KycPeriodicReview
    @Serializable data object KycRegulatory
    @Serializable data object KycReview
    @Serializable data object KycShopPhoto
    @Serializable data object KycStApproved
    @Serializable data object KycStClosed
    @Serializable data object KycStInfo

    // Onboarding
    @Serializable
    data object LangPick

    // KYC
    @Serializable
    data object KycVideoCall

    @Serializable
    data object KycType

    @Serializable
    data object KycTier

    @Serializable
    data object KycStProgress

    @Serializable
    data object KycStReview

    @Serializable
    data object KycStRejected

    @Serializable
    data object KycStSubmitted

    // Legal documents
    @Serializable
    data object LegalDocs

    @Serializable
    data class LegalDocView(val documentType: String)

    // Limit requests
    @Serializable
    data object LimitRequest

    /**
     * Being a data class, two routes with different ids compare unequal, since the id is part of
     * the route value.
     */
    @Serializable
    data class LimitDeclined(val limitRequestId: String)

    @Serializable data object Limits
    @Serializable data class LimitsRequestStatus(val limitRequestId: String)

    @Serializable data class LimitRequested(val limitRequestId: String)

    @Serializable data class LinkAttemptFailed(val paymentLinkId: String)

    @Serializable data object LinkCancelConfirm

    @Serializable data object LinkCustomer

    @Serializable data object LinkCustomerPaid

    @Serializable data object LinkList

    @Serializable data object LinkNew

    /**
     * Each id-carrying route serializes its paymentLinkId field along with it.
     */
    @Serializable data class LinkCreated(val paymentLinkId: String)

    @Serializable data class LinkPaidTwice(val paymentLinkId: String)

    @Serializable data class LinkCancelled(val paymentLinkId: String)

    /**
     * Argument-free destinations are data objects, which gives each one a single instance, value
     * equality and a readable toString.
     */
    @Serializable data object NoInternet
    @Serializable data object Maintenance
    @Serializable data object Mobile
    @Serializable data object LoginReturning
    @Serializable data object NotFound

    @Serializable data object MemberRemoved

    @Serializable data object MemberSaved

    @Serializable data object MemberRoleConfirm

    // Carries the id of the payment link to show.
    @Serializable data class LinkPending(val paymentLinkId: String)

    // Carries the id of the payment link that was reminded.
    @Serializable data class LinkReminded(val paymentLinkId: String)

    @Serializable data object NotifCenter

    @Serializable data object Otp
    @Serializable data object PasscodeChanged
    @Serializable data object NotifPermissionOff

    @Serializable data object OwnerVerifyInvite

    @Serializable data object PayAmount
    @Serializable data object PayCancelled
    @Serializable data object PayDetails
    /**
     * Being a data class, two PayFailed routes are equal only when their paymentId strings match.
     */
    @Serializable data class PayFailed(val paymentId: String)
    @Serializable data object PayDuplicate
    @Serializable data object PayLimit
    @Serializable data class PayDeclined(val paymentId: String)

    // ───────────────────── Payment flow ─────────────────
    @Serializable data class PayNetwork(val paymentId: String)
    @Serializable data class PayProcessing(val paymentId: String)
    @Serializable data class PayTimeout(val paymentId: String)
    @Serializable data class PaySuccess(val paymentId: String)
    /**
     * Destinations with no arguments are single data object instances.
     */
    @Serializable data object PayMethod
    @Serializable data object PayMethodUnavailable

    // ── Auth ────────────────────────────────────────────────────────────
    @Serializable data object Language
    /**
     * With the default of false, Login() and Login(isNewDevice = false) are equal data-class
     * values.
     */
    @Serializable data class  Login(val isNewDevice: Boolean = false)

    // ── PIN ─────────────────────────────────────────────────────────────
    @Serializable data object PinCreate
    @Serializable data object PinConfirm
    @Serializable data object PinLocked
    @Serializable data object PinForgot
    @Serializable data object PinLeave

    // ── Permissions ─────────────────────────────────────────────────────
    @Serializable data object PermLocation
    @Serializable data object PermBackgroundAlerts
    @Serializable data object PermNotifications

    // ── Entry point ─────────────────────────────────────────────────────
    @Serializable data object Main

    // ── Tab destinations ────────────────────────────────────────────────
    @Serializable data object Plans
    @Serializable data object History
    @Serializable data object Profile

    // ── QR Payment flow ─────────────────────────────────────────────────
    @Serializable data object QrManual
    @Serializable data object QrReview
    @Serializable data object QrSending

    // ── QR Display ──────────────────────────────────────────────────────
    @Serializable data class  QrDisplay(val paymentId: String)

    // ── QR payment confirmation ─────────────────────────────────────────
    @Serializable data object QrPaymentUnconfirmed
    /**
     * This takes the same paymentId field as QrDisplay, so the same identifier can be passed from
     * one screen to the other.
     */
    @Serializable data class  QrDisplayPaid(val paymentId: String)

    // ── Other full-screen destinations ───────────────────────────────────
    @Serializable
    data class PaymentResult(
        val status   : String,
        val utr      : String = "",
        val errorMsg : String = ""
    )
    @Serializable data object Support
    @Serializable data object UpiMism
    /**
     * Both flags have defaults, so Offline() means showInstall is true and bannerDismissed is
     * false.
     */
    @Serializable
    data class Offline(val showInstall: Boolean = true, val bannerDismissed: Boolean = false)

    // ── Trial setup wizard ───────────────────────────────────────────────
    @Serializable data object TrialSetup

    // --- QR ---

    @Serializable data class QrShow(val paymentId: String)

    // --- Static QR ---
    @Serializable data object QrStatic

    @Serializable data class QrStaticReceived(val paymentId: String)

    // --- Receipt ---

    @Serializable data class ReceiptDeclined(val paymentId: String)

    @Serializable data class ReceiptRefund(val refundId: String)

    // ----- Payments flows -----
    @Serializable data object PaymentRequest
    /**
     * The customerId is this route's only argument, so it travels inside the serialized route.
     */
    @Serializable data class AmountEntry(val customerId: String)

    @Serializable data object CustomerSearch
    @Serializable data object TxHistory
    @Serializable data class TxDetail(val txId: String)

    // ----- Receipts -----
    @Serializable data class ReceiptSend(val paymentId: String)
    /**
     * Takes the same paymentId as ReceiptSend, so both receipt screens use one identifier.
     */
    @Serializable data class ReceiptView(val paymentId: String)
    @Serializable data object ReceiptSent

    // ----- Link/Transfer -----
    @Serializable data object TransferKyc

    // ----- Referral -----
    @Serializable data object Referral
    @Serializable data object ReferralCodeEntry

    // ----- Refund -----
    @Serializable data class RefundAmount(val paymentId: String)

    @Serializable data class RefundApprove(val paymentId: String)
    @Serializable data class RefundBlocked(val paymentId: String)
    @Serializable data class RefundBlockedDisputed(val paymentId: String)
    /**
     * As a data object it has a single instance and no arguments, so every use of this route is
     * equal.
     */
    @Serializable data object RefundConfirm
    /**
     * Unlike the other refund routes, this one is keyed by refundId, not paymentId.
     */
    @Serializable data class RefundDone(val refundId: String)

    @Serializable
    data class RefundRequest(val paymentId: String)

    /**
     * Carries no arguments, so one data object serves as this route.
     */
    @Serializable
    data object RefundRequestDecline

    @Serializable
    data class RefundFailed(val refundId: String)

    @Serializable
    data class RefundRequestSent(val refundRequestId: String)

    @Serializable
    data class RefundRequestReview(val refundRequestId: String)

    // Auth
    @Serializable object StoreInfo
    @Serializable object StoreVerification

    // Payment flow
    @Serializable data class PaymentLink(val amount: String)
    /**
     * PaymentCash carries no argument, so one shared instance stands for every cash payment.
     */
    @Serializable object PaymentCash
    @Serializable data class PaymentReference(val id: String)

    // Near-me
    @Serializable data class CustomerMatch(val id: String)

    // Inventory
    @Serializable object InventoryControl

    // Menu tabs
    @Serializable object Transactions
    /**
     * A data object also gets a readable generated toString, while plain objects such as
     * Transactions keep the default identity-based one.
     */
    @Serializable data object Reports

    // Refunds
    @Serializable object Refunds
    /**
     * The refund is identified by a String, so any conversion from another id type happens outside
     * this route.
     */
    @Serializable data class RefundUnconfirmed(val refundId: String)

    // Rewards
    @Serializable data object Rewards

    // Notifications
    @Serializable object NotificationSecurity
    @Serializable data class SecurityAlert(val alertId: String)

    // Settings
    @Serializable object AttendantPin
    @Serializable data object SetBusiness
    @Serializable object SetBank
    @Serializable object SetPhone
    @Serializable object SetEmail
    @Serializable object SetPassword
    @Serializable object Activity
    @Serializable object SetPayouts
    @Serializable object SetFees
    @Serializable object SetBilling
    @Serializable object SetDevices
    @Serializable data object SetCashierView
    @Serializable object SetPlans
    @Serializable data object SetContact
    @Serializable object SetLegal
    @Serializable data object SetHelp
    @Serializable data object SetContactEmail
    @Serializable data object SetCloseAccount

    // Edge states
    @Serializable object OfflineMode
    /**
     * Error and expiry states hold no data, so one instance serves every occurrence.
     */
    @Serializable data object ServerError
    @Serializable data object SessionExpired

    // Settings
    @Serializable data object Settings
    @Serializable data object SetProfile
    @Serializable data object SetTeam
    @Serializable data object SetTeamInvite
    @Serializable data object SetSecurity
    @Serializable data object SetPasscodeChange
    @Serializable data object SetLanguage
    @Serializable data object SetNotifications
    @Serializable data object SetLogout
    @Serializable data object SetLoginMethods
    // Shift
    @Serializable data object ShiftSummary
    @Serializable data object ShiftClosed
    // Signout sheet
    @Serializable data object SignoutSheet
    // Social sign-in
    @Serializable data object SocialEmail
    @Serializable data object SocialExists
    // Signed out remotely + sign-in on new device
    @Serializable data object SignedOutRemote
    /**
     * A destination that needs input would have to be a class with fields, not an object.
     */
    @Serializable data object SigninNewDevice

    /** Route to the list of payout accounts. */
    @Serializable data object StlAccounts

    /** Route to one payout account. */
    @Serializable
    data class StlAccountDetail(val payoutAccountId: String)

    /** Single payout detail. */
    @Serializable
    data class StlDetail(val payoutId: String)

    /** Route shown for a finished early release. */
    @Serializable
    data class StlDone(val earlyReleaseId: String)

    /** Route shown for a failed payout. */
    @Serializable
    data class StlFailed(val payoutId: String)

    // State-Transition (STL) routes. The hold routes carry the id of the hold they show.
    @Serializable data object StlGlossary

    /**
     * Two routes with the same holdId are equal, because data classes compare by their properties.
     */
    @Serializable data class StlHold(val holdId: String)

    @Serializable data class StlHoldOutcome(val holdId: String)

    @Serializable data class StlHoldUpload(val holdId: String)

    @Serializable data object StlHoliday

    @Serializable data object StlHome

    // Settlement
    @Serializable data object StlTierConfirm
    @Serializable data object StlNoAccount
    /**
     * The payoutId string is serialized as part of this route, so that value reaches the
     * destination screen.
     */
    @Serializable data class StlWalletLimit(val payoutId: String)
    @Serializable data class StlInTransit(val payoutId: String)
    @Serializable data object StlManual
    @Serializable data object StlPrefs
    @Serializable data object StlPrefsSaved
    @Serializable data object StlTierLocked

    // Auth
    @Serializable object Onboarding
    @Serializable object UpiOnboarding
    @Serializable object Connecting
    @Serializable object PartnerBank
    @Serializable object Error

    // Merchant support chat
    @Serializable data class SupportChat(val conversationId: String)
    @Serializable data object SupportTickets

    // Tap flow screens
    @Serializable data object TapSetup
    @Serializable data object TapReady
    @Serializable data object TapEducation
    @Serializable data object TapAuth
    @Serializable data object TapPreparing
    @Serializable data object TapLowBattery
    @Serializable data object TapLocationOff
    @Serializable data object TapNfcOff
    @Serializable data object TapPin
    @Serializable data object TapAttestFail
    @Serializable data object TapPinAccessible
    @Serializable data object TapPinAbandoned

    /**
     * The paymentId is serialized with the route and restored when it is decoded.
     */
    @Serializable data class TxnDetail(val paymentId: String)
    @Serializable data object TxnFilters
    @Serializable data object TxnDatePicker

    @Serializable data object TermsUpdate

    @Serializable data object TeamJoin
    @Serializable data object TeamJoined
    /**
     * Like TxnDetail, this carries one serialized argument.
     */
    @Serializable data class TeamMember(val memberId: String)
    @Serializable data object TeamRemoveConfirm
    @Serializable data object TierUpgrade

    @Serializable data object TapUnsupported

    @Serializable data object TeamAccessRevoked

    /** Required-update screen. */
    @Serializable data object UpdateRequired

    /** Optional-update prompt. */
    @Serializable data object UpdateOptional

    /** Welcome screen. */
    @Serializable data object Welcome

    // ── Transactions & voids ───────────────────────────────────────────
    /** Transactions list. */
    @Serializable data object TxnList

    /** Transaction search. */
    @Serializable data object TxnSearch

    /** Confirmation before voiding [paymentId]. */
    @Serializable data class VoidConfirm(val paymentId: String)

    /** Void result for [voidId]. */
    @Serializable data class VoidDone(val voidId: String)

    /** Reversed-payment screen for [paymentId]. */
    @Serializable data class TxnReversed(val paymentId: String)
}
