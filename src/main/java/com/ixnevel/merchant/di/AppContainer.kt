/*
 * Gives callers one object with a read-only handle to every backend repository, instead of dozens
 * of separate dependencies. AppContainers.create and AppContainers.backend both hand out this
 * type. In REAL mode it is a LiveAppContainer over one ApiClient, and in FAKE mode it is whatever
 * the reflectively loaded fake provider builds. Callers that depend only on this interface work
 * the same way in either mode. Nothing here fixes how long each repository lives, or whether a
 * getter returns the same instance every time it is read.
 */
package com.ixnevel.merchant.di

import com.ixnevel.merchant.core.repo.gen.AcceptanceRepository
import com.ixnevel.merchant.core.repo.gen.AccountRepository
import com.ixnevel.merchant.core.repo.gen.AppRepository
import com.ixnevel.merchant.core.repo.gen.AuthRepository
import com.ixnevel.merchant.core.repo.gen.BalancesRepository
import com.ixnevel.merchant.core.repo.gen.ComplaintsRepository
import com.ixnevel.merchant.core.repo.gen.DevicesRepository
import com.ixnevel.merchant.core.repo.gen.DisputesRepository
import com.ixnevel.merchant.core.repo.gen.EarlyReleaseRepository
import com.ixnevel.merchant.core.repo.gen.ExportsRepository
import com.ixnevel.merchant.core.repo.gen.FeesRepository
import com.ixnevel.merchant.core.repo.gen.FilesRepository
import com.ixnevel.merchant.core.repo.gen.HelpRepository
import com.ixnevel.merchant.core.repo.gen.HoldsRepository
import com.ixnevel.merchant.core.repo.gen.HomeRepository
import com.ixnevel.merchant.core.repo.gen.IdempotencyRepository
import com.ixnevel.merchant.core.repo.gen.KycRepository
import com.ixnevel.merchant.core.repo.gen.LegalRepository
import com.ixnevel.merchant.core.repo.gen.LimitsRepository
import com.ixnevel.merchant.core.repo.gen.MeRepository
import com.ixnevel.merchant.core.repo.gen.MerchantRepository
import com.ixnevel.merchant.core.repo.gen.NotificationsRepository
import com.ixnevel.merchant.core.repo.gen.PaymentLinksRepository
import com.ixnevel.merchant.core.repo.gen.PaymentsRepository
import com.ixnevel.merchant.core.repo.gen.PayoutAccountsRepository
import com.ixnevel.merchant.core.repo.gen.PayoutPreferencesRepository
import com.ixnevel.merchant.core.repo.gen.PayoutsRepository
import com.ixnevel.merchant.core.repo.gen.PublicSupportRepository
import com.ixnevel.merchant.core.repo.gen.RaastQrRepository
import com.ixnevel.merchant.core.repo.gen.ReceiptsRepository
import com.ixnevel.merchant.core.repo.gen.RecoveryRepository
import com.ixnevel.merchant.core.repo.gen.ReferralsRepository
import com.ixnevel.merchant.core.repo.gen.RefundRequestsRepository
import com.ixnevel.merchant.core.repo.gen.RefundsRepository
import com.ixnevel.merchant.core.repo.gen.ReportsRepository
import com.ixnevel.merchant.core.repo.gen.RewardsRepository
import com.ixnevel.merchant.core.repo.gen.SecurityRepository
import com.ixnevel.merchant.core.repo.gen.ShiftsRepository
import com.ixnevel.merchant.core.repo.gen.StaticQrRepository
import com.ixnevel.merchant.core.repo.gen.SupportRepository
import com.ixnevel.merchant.core.repo.gen.TeamRepository
import com.ixnevel.merchant.core.repo.gen.TelemetryRepository
import com.ixnevel.merchant.core.repo.gen.TerminalsRepository
import com.ixnevel.merchant.core.repo.gen.VoidsRepository
import com.ixnevel.merchant.core.repo.gen.WebAuthRepository

/**
 * Any new repository added here must be supplied by both the live container and the fake
 * provider's container, or that implementation will not compile.
 */
interface AppContainer {
    /**
     * Every member is a val with no setter, so callers cannot replace a repository; only the
     * implementation decides what each getter returns.
     */
    val home: HomeRepository

    val terminals: TerminalsRepository

    val payouts: PayoutsRepository

    val payoutAccounts: PayoutAccountsRepository

    val payoutPreferences: PayoutPreferencesRepository

    val merchant: MerchantRepository

    val payments: PaymentsRepository

    val acceptance: AcceptanceRepository

    val me: MeRepository

    val account: AccountRepository

    val auth: AuthRepository

    val team: TeamRepository

    val refundRequests: RefundRequestsRepository

    val limits: LimitsRepository

    val kyc: KycRepository

    val recovery: RecoveryRepository

    val webAuth: WebAuthRepository

    val shifts: ShiftsRepository

    val devices: DevicesRepository

    val staticQr: StaticQrRepository

    val exports: ExportsRepository

    val reports: ReportsRepository

    val legal: LegalRepository

    val earlyRelease: EarlyReleaseRepository

    val fees: FeesRepository

    val disputes: DisputesRepository

    val refunds: RefundsRepository

    val voids: VoidsRepository

    val holds: HoldsRepository

    val complaints: ComplaintsRepository

    val paymentLinks: PaymentLinksRepository

    val raastQr: RaastQrRepository

    val support: SupportRepository

    val help: HelpRepository

    val publicSupport: PublicSupportRepository

    val receipts: ReceiptsRepository

    val notifications: NotificationsRepository

    val idempotency: IdempotencyRepository

    val security: SecurityRepository

    val app: AppRepository

    val telemetry: TelemetryRepository

    val balances: BalancesRepository

    val files: FilesRepository

    val rewards: RewardsRepository

    val referrals: ReferralsRepository
}
