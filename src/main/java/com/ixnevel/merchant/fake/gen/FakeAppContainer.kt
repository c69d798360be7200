/*
 * Builds every repository that AppContainer exposes, each one a fake that routes its requests
 * through the single FakeCall given to the constructor. All properties are created eagerly, in
 * declaration order, when the container is constructed. None of them reads another, so their order
 * carries no meaning. Because every repository holds the same FakeCall reference, any state kept
 * by that object is shared across all of them. For example, something recorded during a payments
 * call is seen by a later call from refunds or account.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.di.AppContainer
import com.ixnevel.merchant.fake.FakeCall

// Fake container: every repository is a Fake* impl sharing the same FakeCall.
class FakeAppContainer(call: FakeCall) : AppContainer {
    /**
     * Each property overrides its AppContainer member with the concrete Fake type, a narrowing
     * Kotlin allows for val overrides. Code that holds a FakeAppContainer therefore reaches the
     * fake classes directly without casting. Code typed as AppContainer still sees only the
     * interface types.
     */
    override val auth: FakeAuthRepository = FakeAuthRepository(call)
    override val me: FakeMeRepository = FakeMeRepository(call)
    override val payments: FakePaymentsRepository = FakePaymentsRepository(call)
    override val payouts: FakePayoutsRepository = FakePayoutsRepository(call)
    override val payoutAccounts: FakePayoutAccountsRepository = FakePayoutAccountsRepository(call)
    override val refunds: FakeRefundsRepository = FakeRefundsRepository(call)
    override val refundRequests: FakeRefundRequestsRepository = FakeRefundRequestsRepository(call)
    override val complaints: FakeComplaintsRepository = FakeComplaintsRepository(call)
    override val disputes: FakeDisputesRepository = FakeDisputesRepository(call)
    override val balances: FakeBalancesRepository = FakeBalancesRepository(call)
    override val earlyRelease: FakeEarlyReleaseRepository = FakeEarlyReleaseRepository(call)
    override val limits: FakeLimitsRepository = FakeLimitsRepository(call)
    override val merchant: FakeMerchantRepository = FakeMerchantRepository(call)
    override val terminals: FakeTerminalsRepository = FakeTerminalsRepository(call)
    override val staticQr: FakeStaticQrRepository = FakeStaticQrRepository(call)
    override val raastQr: FakeRaastQrRepository = FakeRaastQrRepository(call)
    override val paymentLinks: FakePaymentLinksRepository = FakePaymentLinksRepository(call)
    override val reports: FakeReportsRepository = FakeReportsRepository(call)
    override val exports: FakeExportsRepository = FakeExportsRepository(call)
    override val receipts: FakeReceiptsRepository = FakeReceiptsRepository(call)
    override val files: FakeFilesRepository = FakeFilesRepository(call)
    override val notifications: FakeNotificationsRepository = FakeNotificationsRepository(call)
    override val security: FakeSecurityRepository = FakeSecurityRepository(call)
    override val holds: FakeHoldsRepository = FakeHoldsRepository(call)
    override val shifts: FakeShiftsRepository = FakeShiftsRepository(call)
    override val devices: FakeDevicesRepository = FakeDevicesRepository(call)
    override val referrals: FakeReferralsRepository = FakeReferralsRepository(call)
    override val legal: FakeLegalRepository = FakeLegalRepository(call)
    override val telemetry: FakeTelemetryRepository = FakeTelemetryRepository(call)
    override val support: FakeSupportRepository = FakeSupportRepository(call)
    override val help: FakeHelpRepository = FakeHelpRepository(call)
    override val webAuth: FakeWebAuthRepository = FakeWebAuthRepository(call)
    override val kyc: FakeKycRepository = FakeKycRepository(call)
    /**
     * acceptance and account are built like the rest, from the same call, so their terminal and
     * closure requests pass through the same shared FakeCall as every other repository.
     */
    override val acceptance: FakeAcceptanceRepository = FakeAcceptanceRepository(call)
    override val account: FakeAccountRepository = FakeAccountRepository(call)
    override val recovery: FakeRecoveryRepository = FakeRecoveryRepository(call)
    override val payoutPreferences: FakePayoutPreferencesRepository = FakePayoutPreferencesRepository(call)
    override val fees: FakeFeesRepository = FakeFeesRepository(call)
    override val voids: FakeVoidsRepository = FakeVoidsRepository(call)
    override val team: FakeTeamRepository = FakeTeamRepository(call)
    override val home: FakeHomeRepository = FakeHomeRepository(call)
    override val app: FakeAppRepository = FakeAppRepository(call)
    override val rewards: FakeRewardsRepository = FakeRewardsRepository(call)
    override val publicSupport: FakePublicSupportRepository = FakePublicSupportRepository(call)
    /**
     * This is the last property constructed. When AppContainer declares a new abstract member, a
     * matching override must be added here, built from the same call, or this class no longer
     * compiles.
     */
    override val idempotency: FakeIdempotencyRepository = FakeIdempotencyRepository(call)
}
