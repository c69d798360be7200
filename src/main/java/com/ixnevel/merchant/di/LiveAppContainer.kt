/*
 * Builds the live set of repositories that the rest of the app reads through the AppContainer
 * interface, one per backend area. For each area it asks the ApiClient for an implementation of
 * the matching Api interface through create(...::class.java). It hands that object, together with
 * the client's call value, to the matching RepositoryImpl. Everything is built eagerly, in
 * declaration order, when the container is constructed, so each repository exists once per
 * container and every later read of a property returns that same object. The ApiClient itself is
 * not kept; only what was derived from it lives on inside the repositories.
 */
package com.ixnevel.merchant.di

import com.ixnevel.merchant.core.net.ApiClient
import com.ixnevel.merchant.core.net.gen.AcceptanceApi
import com.ixnevel.merchant.core.net.gen.AccountApi
import com.ixnevel.merchant.core.net.gen.AppApi
import com.ixnevel.merchant.core.net.gen.AuthApi
import com.ixnevel.merchant.core.net.gen.BalancesApi
import com.ixnevel.merchant.core.net.gen.ComplaintsApi
import com.ixnevel.merchant.core.net.gen.DevicesApi
import com.ixnevel.merchant.core.net.gen.DisputesApi
import com.ixnevel.merchant.core.net.gen.EarlyReleaseApi
import com.ixnevel.merchant.core.net.gen.ExportsApi
import com.ixnevel.merchant.core.net.gen.FeesApi
import com.ixnevel.merchant.core.net.gen.FilesApi
import com.ixnevel.merchant.core.net.gen.HelpApi
import com.ixnevel.merchant.core.net.gen.HoldsApi
import com.ixnevel.merchant.core.net.gen.HomeApi
import com.ixnevel.merchant.core.net.gen.IdempotencyApi
import com.ixnevel.merchant.core.net.gen.KycApi
import com.ixnevel.merchant.core.net.gen.LegalApi
import com.ixnevel.merchant.core.net.gen.LimitsApi
import com.ixnevel.merchant.core.net.gen.MeApi
import com.ixnevel.merchant.core.net.gen.MerchantApi
import com.ixnevel.merchant.core.net.gen.NotificationsApi
import com.ixnevel.merchant.core.net.gen.PaymentLinksApi
import com.ixnevel.merchant.core.net.gen.PaymentsApi
import com.ixnevel.merchant.core.net.gen.PayoutAccountsApi
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesApi
import com.ixnevel.merchant.core.net.gen.PayoutsApi
import com.ixnevel.merchant.core.net.gen.PublicSupportApi
import com.ixnevel.merchant.core.net.gen.RaastQrApi
import com.ixnevel.merchant.core.net.gen.ReceiptsApi
import com.ixnevel.merchant.core.net.gen.RecoveryApi
import com.ixnevel.merchant.core.net.gen.ReferralsApi
import com.ixnevel.merchant.core.net.gen.RefundRequestsApi
import com.ixnevel.merchant.core.net.gen.RefundsApi
import com.ixnevel.merchant.core.net.gen.ReportsApi
import com.ixnevel.merchant.core.net.gen.RewardsApi
import com.ixnevel.merchant.core.net.gen.SecurityApi
import com.ixnevel.merchant.core.net.gen.ShiftsApi
import com.ixnevel.merchant.core.net.gen.StaticQrApi
import com.ixnevel.merchant.core.net.gen.SupportApi
import com.ixnevel.merchant.core.net.gen.TeamApi
import com.ixnevel.merchant.core.net.gen.TelemetryApi
import com.ixnevel.merchant.core.net.gen.TerminalsApi
import com.ixnevel.merchant.core.net.gen.VoidsApi
import com.ixnevel.merchant.core.net.gen.WebAuthApi
import com.ixnevel.merchant.core.repo.gen.AcceptanceRepository
import com.ixnevel.merchant.core.repo.gen.AcceptanceRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.AccountRepository
import com.ixnevel.merchant.core.repo.gen.AccountRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.AppRepository
import com.ixnevel.merchant.core.repo.gen.AppRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.AuthRepository
import com.ixnevel.merchant.core.repo.gen.AuthRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.BalancesRepository
import com.ixnevel.merchant.core.repo.gen.BalancesRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.ComplaintsRepository
import com.ixnevel.merchant.core.repo.gen.ComplaintsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.DevicesRepository
import com.ixnevel.merchant.core.repo.gen.DevicesRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.DisputesRepository
import com.ixnevel.merchant.core.repo.gen.DisputesRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.EarlyReleaseRepository
import com.ixnevel.merchant.core.repo.gen.EarlyReleaseRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.ExportsRepository
import com.ixnevel.merchant.core.repo.gen.ExportsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.FeesRepository
import com.ixnevel.merchant.core.repo.gen.FeesRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.FilesRepository
import com.ixnevel.merchant.core.repo.gen.FilesRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.HelpRepository
import com.ixnevel.merchant.core.repo.gen.HelpRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.HoldsRepository
import com.ixnevel.merchant.core.repo.gen.HoldsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.HomeRepository
import com.ixnevel.merchant.core.repo.gen.HomeRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.IdempotencyRepository
import com.ixnevel.merchant.core.repo.gen.IdempotencyRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.KycRepository
import com.ixnevel.merchant.core.repo.gen.KycRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.LegalRepository
import com.ixnevel.merchant.core.repo.gen.LegalRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.LimitsRepository
import com.ixnevel.merchant.core.repo.gen.LimitsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.MeRepository
import com.ixnevel.merchant.core.repo.gen.MeRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.MerchantRepository
import com.ixnevel.merchant.core.repo.gen.MerchantRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.NotificationsRepository
import com.ixnevel.merchant.core.repo.gen.NotificationsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.PaymentLinksRepository
import com.ixnevel.merchant.core.repo.gen.PaymentLinksRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.PaymentsRepository
import com.ixnevel.merchant.core.repo.gen.PaymentsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.PayoutAccountsRepository
import com.ixnevel.merchant.core.repo.gen.PayoutAccountsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.PayoutPreferencesRepository
import com.ixnevel.merchant.core.repo.gen.PayoutPreferencesRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.PayoutsRepository
import com.ixnevel.merchant.core.repo.gen.PayoutsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.PublicSupportRepository
import com.ixnevel.merchant.core.repo.gen.PublicSupportRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.RaastQrRepository
import com.ixnevel.merchant.core.repo.gen.RaastQrRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.ReceiptsRepository
import com.ixnevel.merchant.core.repo.gen.ReceiptsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.RecoveryRepository
import com.ixnevel.merchant.core.repo.gen.RecoveryRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.ReferralsRepository
import com.ixnevel.merchant.core.repo.gen.ReferralsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.RefundRequestsRepository
import com.ixnevel.merchant.core.repo.gen.RefundRequestsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.RefundsRepository
import com.ixnevel.merchant.core.repo.gen.RefundsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.ReportsRepository
import com.ixnevel.merchant.core.repo.gen.ReportsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.RewardsRepository
import com.ixnevel.merchant.core.repo.gen.RewardsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.SecurityRepository
import com.ixnevel.merchant.core.repo.gen.SecurityRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.ShiftsRepository
import com.ixnevel.merchant.core.repo.gen.ShiftsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.StaticQrRepository
import com.ixnevel.merchant.core.repo.gen.StaticQrRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.SupportRepository
import com.ixnevel.merchant.core.repo.gen.SupportRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.TeamRepository
import com.ixnevel.merchant.core.repo.gen.TeamRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.TelemetryRepository
import com.ixnevel.merchant.core.repo.gen.TelemetryRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.TerminalsRepository
import com.ixnevel.merchant.core.repo.gen.TerminalsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.VoidsRepository
import com.ixnevel.merchant.core.repo.gen.VoidsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.WebAuthRepository
import com.ixnevel.merchant.core.repo.gen.WebAuthRepositoryImpl

/**
 * The client is a plain constructor parameter, not a property, so only the initializers below can
 * see it and it is not stored as a field of the container. Code that needs the client later must
 * get it from somewhere else. Constructing a second container with the same client produces a
 * second, separate set of Api objects and repositories rather than sharing the first set.
 */
class LiveAppContainer(client: ApiClient) : AppContainer {
    /**
     * Every line follows one pattern. create(...) receives the Java Class of an Api interface and
     * returns an instance of that type, which becomes the repository's first constructor argument,
     * and client.call is the second. The property is a val with an initializer, so the right side
     * runs once, during construction, and the result is kept in a backing field. If create or a
     * repository constructor throws here, the exception escapes the LiveAppContainer constructor
     * and no container is returned.
     */
    override val acceptance: AcceptanceRepository = AcceptanceRepositoryImpl(client.create(AcceptanceApi::class.java), client.call)
    /**
     * client.call is read separately for each initializer, always from the same client, so each of
     * the forty-five repositories holds the value as read at construction time. Reassigning that
     * property on the client afterwards does not replace it inside repositories that are already
     * built.
     */
    override val account: AccountRepository = AccountRepositoryImpl(client.create(AccountApi::class.java), client.call)
    override val app: AppRepository = AppRepositoryImpl(client.create(AppApi::class.java), client.call)
    /**
     * Authentication gets the same create-plus-call wiring as every other area. Nothing in this
     * container gives it a different client or call value; its only distinction is being fourth in
     * construction order.
     */
    override val auth: AuthRepository = AuthRepositoryImpl(client.create(AuthApi::class.java), client.call)
    override val balances: BalancesRepository = BalancesRepositoryImpl(client.create(BalancesApi::class.java), client.call)
    override val complaints: ComplaintsRepository = ComplaintsRepositoryImpl(client.create(ComplaintsApi::class.java), client.call)
    override val devices: DevicesRepository = DevicesRepositoryImpl(client.create(DevicesApi::class.java), client.call)
    override val disputes: DisputesRepository = DisputesRepositoryImpl(client.create(DisputesApi::class.java), client.call)
    /**
     * Each property name is the camel-case form of its Api and repository prefix; for example,
     * EarlyReleaseApi and EarlyReleaseRepositoryImpl back earlyRelease. Keeping that match lets
     * each line be checked against its neighbours for a mismatched pair.
     */
    override val earlyRelease: EarlyReleaseRepository = EarlyReleaseRepositoryImpl(client.create(EarlyReleaseApi::class.java), client.call)
    override val exports: ExportsRepository = ExportsRepositoryImpl(client.create(ExportsApi::class.java), client.call)
    override val fees: FeesRepository = FeesRepositoryImpl(client.create(FeesApi::class.java), client.call)
    override val files: FilesRepository = FilesRepositoryImpl(client.create(FilesApi::class.java), client.call)
    override val help: HelpRepository = HelpRepositoryImpl(client.create(HelpApi::class.java), client.call)
    override val holds: HoldsRepository = HoldsRepositoryImpl(client.create(HoldsApi::class.java), client.call)
    override val home: HomeRepository = HomeRepositoryImpl(client.create(HomeApi::class.java), client.call)
    /**
     * The declared type is the interface IdempotencyRepository while the instance is
     * IdempotencyRepositoryImpl. Callers of the container see only the interface, so changing the
     * implementation for this area means editing just this line.
     */
    override val idempotency: IdempotencyRepository = IdempotencyRepositoryImpl(client.create(IdempotencyApi::class.java), client.call)
    override val kyc: KycRepository = KycRepositoryImpl(client.create(KycApi::class.java), client.call)
    override val legal: LegalRepository = LegalRepositoryImpl(client.create(LegalApi::class.java), client.call)
    override val limits: LimitsRepository = LimitsRepositoryImpl(client.create(LimitsApi::class.java), client.call)
    /**
     * me and merchant are separate properties backed by separate Api instances and separate
     * repositories, even though both come from the same client. Neither delegates to the other
     * here.
     */
    override val me: MeRepository = MeRepositoryImpl(client.create(MeApi::class.java), client.call)
    override val merchant: MerchantRepository = MerchantRepositoryImpl(client.create(MerchantApi::class.java), client.call)
    override val notifications: NotificationsRepository = NotificationsRepositoryImpl(client.create(NotificationsApi::class.java), client.call)
    override val paymentLinks: PaymentLinksRepository = PaymentLinksRepositoryImpl(client.create(PaymentLinksApi::class.java), client.call)
    /**
     * Initialization follows source order, so payments is built after paymentLinks and before
     * payoutAccounts. No initializer reads another property of this container, so reordering lines
     * changes only the order of create calls, not which objects each repository receives.
     */
    override val payments: PaymentsRepository = PaymentsRepositoryImpl(client.create(PaymentsApi::class.java), client.call)
    override val payoutAccounts: PayoutAccountsRepository = PayoutAccountsRepositoryImpl(client.create(PayoutAccountsApi::class.java), client.call)
    override val payoutPreferences: PayoutPreferencesRepository = PayoutPreferencesRepositoryImpl(client.create(PayoutPreferencesApi::class.java), client.call)
    override val payouts: PayoutsRepository = PayoutsRepositoryImpl(client.create(PayoutsApi::class.java), client.call)
    /**
     * publicSupport and support, further down, are wired identically. Any difference in how their
     * requests are sent must come from their own Api interfaces or repository classes, not from
     * this container.
     */
    override val publicSupport: PublicSupportRepository = PublicSupportRepositoryImpl(client.create(PublicSupportApi::class.java), client.call)
    /**
     * raastQr and staticQr each get their own Api instance from a separate create call. This
     * container never shares one Api object between two repositories.
     */
    override val raastQr: RaastQrRepository = RaastQrRepositoryImpl(client.create(RaastQrApi::class.java), client.call)
    override val receipts: ReceiptsRepository = ReceiptsRepositoryImpl(client.create(ReceiptsApi::class.java), client.call)
    override val recovery: RecoveryRepository = RecoveryRepositoryImpl(client.create(RecoveryApi::class.java), client.call)
    override val referrals: ReferralsRepository = ReferralsRepositoryImpl(client.create(ReferralsApi::class.java), client.call)
    /**
     * refundRequests and the refunds line after it are distinct repositories over distinct Api
     * types, built back to back from the same client.
     */
    override val refundRequests: RefundRequestsRepository = RefundRequestsRepositoryImpl(client.create(RefundRequestsApi::class.java), client.call)
    override val refunds: RefundsRepository = RefundsRepositoryImpl(client.create(RefundsApi::class.java), client.call)
    override val reports: ReportsRepository = ReportsRepositoryImpl(client.create(ReportsApi::class.java), client.call)
    override val rewards: RewardsRepository = RewardsRepositoryImpl(client.create(RewardsApi::class.java), client.call)
    override val security: SecurityRepository = SecurityRepositoryImpl(client.create(SecurityApi::class.java), client.call)
    override val shifts: ShiftsRepository = ShiftsRepositoryImpl(client.create(ShiftsApi::class.java), client.call)
    /**
     * Like every property here, staticQr is typed by its repository interface. A consumer holding
     * the AppContainer cannot tell this live wiring apart from any other AppContainer
     * implementation.
     */
    override val staticQr: StaticQrRepository = StaticQrRepositoryImpl(client.create(StaticQrApi::class.java), client.call)
    override val support: SupportRepository = SupportRepositoryImpl(client.create(SupportApi::class.java), client.call)
    override val team: TeamRepository = TeamRepositoryImpl(client.create(TeamApi::class.java), client.call)
    /**
     * Telemetry is constructed eagerly like the rest. Creating the container therefore creates
     * this repository and its Api object even if no telemetry call is ever made.
     */
    override val telemetry: TelemetryRepository = TelemetryRepositoryImpl(client.create(TelemetryApi::class.java), client.call)
    /**
     * Because all forty-five create calls run inside the constructor, any cost create has is paid
     * in full, once, whenever a LiveAppContainer is built.
     */
    override val terminals: TerminalsRepository = TerminalsRepositoryImpl(client.create(TerminalsApi::class.java), client.call)
    override val voids: VoidsRepository = VoidsRepositoryImpl(client.create(VoidsApi::class.java), client.call)
    /**
     * This is the last initializer: once webAuth is assigned, every property this class overrides
     * has a value and construction finishes. Adding a new area needs the Api and repository
     * imports, a property on AppContainer and a matching line here. If AppContainer declares that
     * property without a default, leaving out the line here stops this class from compiling.
     */
    override val webAuth: WebAuthRepository = WebAuthRepositoryImpl(client.create(WebAuthApi::class.java), client.call)
}
