package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.OperationInfo

/**
 * Registry of the merchant API operations. Each [OperationInfo] holds the operation's id,
 * name, HTTP method, path template, flags, allowed actors, required headers, expected
 * status and accepted success statuses.
 *
 * [all] lists every operation in declaration order; [byId] indexes them by id.
 */
object Operations {
    /** operationId `acceptance.getContext`, GET /v1/acceptance/context. */
    val acceptanceGetContext: OperationInfo = OperationInfo(
        id = "acceptance.getContext",
        name = "acceptance_getContext",
        method = "GET",
        path = "/v1/acceptance/context",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `account.cancelClosure`, POST /v1/account/closures/{closureId}/cancel. */
    val accountCancelClosure: OperationInfo = OperationInfo(
        id = "account.cancelClosure",
        name = "account_cancelClosure",
        method = "POST",
        path = "/v1/account/closures/{closureId}/cancel",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `account.confirmClosure`, POST /v1/account/closures/{closureId}/confirm. */
    val accountConfirmClosure: OperationInfo = OperationInfo(
        id = "account.confirmClosure",
        name = "account_confirmClosure",
        method = "POST",
        path = "/v1/account/closures/{closureId}/confirm",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `account.getClosure`, GET /v1/account/closures/{closureId}. */
    val accountGetClosure: OperationInfo = OperationInfo(
        id = "account.getClosure",
        name = "account_getClosure",
        method = "GET",
        path = "/v1/account/closures/{closureId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `account.getClosureChecklist`, GET /v1/account/closure-checklist. */
    val accountGetClosureChecklist: OperationInfo = OperationInfo(
        id = "account.getClosureChecklist",
        name = "account_getClosureChecklist",
        method = "GET",
        path = "/v1/account/closure-checklist",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `account.getStatus`, GET /v1/account/status. */
    val accountGetStatus: OperationInfo = OperationInfo(
        id = "account.getStatus",
        name = "account_getStatus",
        method = "GET",
        path = "/v1/account/status",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `account.startClosure`, POST /v1/account/closures. */
    val accountStartClosure: OperationInfo = OperationInfo(
        id = "account.startClosure",
        name = "account_startClosure",
        method = "POST",
        path = "/v1/account/closures",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key", "X-Step-Up-Token"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `app.getConfig`, GET /v1/app-config. */
    val appGetConfig: OperationInfo = OperationInfo(
        id = "app.getConfig",
        name = "app_getConfig",
        method = "GET",
        path = "/v1/app-config",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `app.getConfigSnapshot`, GET /v1/app-config/snapshot. */
    val appGetConfigSnapshot: OperationInfo = OperationInfo(
        id = "app.getConfigSnapshot",
        name = "app_getConfigSnapshot",
        method = "GET",
        path = "/v1/app-config/snapshot",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.abandonFlow`, DELETE /v1/auth/flows/{flowId}. */
    val authAbandonFlow: OperationInfo = OperationInfo(
        id = "auth.abandonFlow",
        name = "auth_abandonFlow",
        method = "DELETE",
        path = "/v1/auth/flows/{flowId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 204,
        successStatuses = listOf(204),
    )

    /** operationId `auth.changePasscode`, PUT /v1/me/passcode. */
    val authChangePasscode: OperationInfo = OperationInfo(
        id = "auth.changePasscode",
        name = "auth_changePasscode",
        method = "PUT",
        path = "/v1/me/passcode",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("X-Step-Up-Token"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.completeFlow`, POST /v1/auth/flows/{flowId}/complete. */
    val authCompleteFlow: OperationInfo = OperationInfo(
        id = "auth.completeFlow",
        name = "auth_completeFlow",
        method = "POST",
        path = "/v1/auth/flows/{flowId}/complete",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.createBiometricChallenge`, POST /v1/auth/biometric-challenges. */
    val authCreateBiometricChallenge: OperationInfo = OperationInfo(
        id = "auth.createBiometricChallenge",
        name = "auth_createBiometricChallenge",
        method = "POST",
        path = "/v1/auth/biometric-challenges",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `auth.createSession`, POST /v1/auth/sessions. */
    val authCreateSession: OperationInfo = OperationInfo(
        id = "auth.createSession",
        name = "auth_createSession",
        method = "POST",
        path = "/v1/auth/sessions",
        awaitAccepted = false,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `auth.createStepUp`, POST /v1/auth/step-ups. */
    val authCreateStepUp: OperationInfo = OperationInfo(
        id = "auth.createStepUp",
        name = "auth_createStepUp",
        method = "POST",
        path = "/v1/auth/step-ups",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `auth.getFlow`, GET /v1/auth/flows/{flowId}. */
    val authGetFlow: OperationInfo = OperationInfo(
        id = "auth.getFlow",
        name = "auth_getFlow",
        method = "GET",
        path = "/v1/auth/flows/{flowId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.listSessions`, GET /v1/auth/sessions. */
    val authListSessions: OperationInfo = OperationInfo(
        id = "auth.listSessions",
        name = "auth_listSessions",
        method = "GET",
        path = "/v1/auth/sessions",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.refreshSession`, POST /v1/auth/sessions/refresh. */
    val authRefreshSession: OperationInfo = OperationInfo(
        id = "auth.refreshSession",
        name = "auth_refreshSession",
        method = "POST",
        path = "/v1/auth/sessions/refresh",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.respondToStepUp`, POST /v1/auth/step-ups/{stepUpId}/respond. */
    val authRespondToStepUp: OperationInfo = OperationInfo(
        id = "auth.respondToStepUp",
        name = "auth_respondToStepUp",
        method = "POST",
        path = "/v1/auth/step-ups/{stepUpId}/respond",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.revokeSession`, DELETE /v1/auth/sessions/{sessionId}. */
    val authRevokeSession: OperationInfo = OperationInfo(
        id = "auth.revokeSession",
        name = "auth_revokeSession",
        method = "DELETE",
        path = "/v1/auth/sessions/{sessionId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 204,
        successStatuses = listOf(204),
    )

    /** operationId `auth.sendFlowCode`, POST /v1/auth/flows/{flowId}/codes. */
    val authSendFlowCode: OperationInfo = OperationInfo(
        id = "auth.sendFlowCode",
        name = "auth_sendFlowCode",
        method = "POST",
        path = "/v1/auth/flows/{flowId}/codes",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.setFlowContact`, PUT /v1/auth/flows/{flowId}/contacts/{channel}. */
    val authSetFlowContact: OperationInfo = OperationInfo(
        id = "auth.setFlowContact",
        name = "auth_setFlowContact",
        method = "PUT",
        path = "/v1/auth/flows/{flowId}/contacts/{channel}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `auth.signOut`, DELETE /v1/auth/sessions/current. */
    val authSignOut: OperationInfo = OperationInfo(
        id = "auth.signOut",
        name = "auth_signOut",
        method = "DELETE",
        path = "/v1/auth/sessions/current",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 204,
        successStatuses = listOf(204),
    )

    /** operationId `auth.startLogin`, POST /v1/auth/login-flows. */
    val authStartLogin: OperationInfo = OperationInfo(
        id = "auth.startLogin",
        name = "auth_startLogin",
        method = "POST",
        path = "/v1/auth/login-flows",
        awaitAccepted = false,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `auth.startPasscodeReset`, POST /v1/auth/passcode-reset-flows. */
    val authStartPasscodeReset: OperationInfo = OperationInfo(
        id = "auth.startPasscodeReset",
        name = "auth_startPasscodeReset",
        method = "POST",
        path = "/v1/auth/passcode-reset-flows",
        awaitAccepted = false,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `auth.startSignup`, POST /v1/auth/signup-flows. */
    val authStartSignup: OperationInfo = OperationInfo(
        id = "auth.startSignup",
        name = "auth_startSignup",
        method = "POST",
        path = "/v1/auth/signup-flows",
        awaitAccepted = false,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `auth.verifyFlowCode`, POST /v1/auth/flows/{flowId}/codes/verify. */
    val authVerifyFlowCode: OperationInfo = OperationInfo(
        id = "auth.verifyFlowCode",
        name = "auth_verifyFlowCode",
        method = "POST",
        path = "/v1/auth/flows/{flowId}/codes/verify",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `balances.createOwedPayment`, POST /v1/balances/owed/payments. */
    val balancesCreateOwedPayment: OperationInfo = OperationInfo(
        id = "balances.createOwedPayment",
        name = "balances_createOwedPayment",
        method = "POST",
        path = "/v1/balances/owed/payments",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `balances.getBalances`, GET /v1/balances. */
    val balancesGetBalances: OperationInfo = OperationInfo(
        id = "balances.getBalances",
        name = "balances_getBalances",
        method = "GET",
        path = "/v1/balances",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `balances.getOwed`, GET /v1/balances/owed. */
    val balancesGetOwed: OperationInfo = OperationInfo(
        id = "balances.getOwed",
        name = "balances_getOwed",
        method = "GET",
        path = "/v1/balances/owed",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `balances.getOwedPayment`, GET /v1/balances/owed/payments/{owedPaymentId}. */
    val balancesGetOwedPayment: OperationInfo = OperationInfo(
        id = "balances.getOwedPayment",
        name = "balances_getOwedPayment",
        method = "GET",
        path = "/v1/balances/owed/payments/{owedPaymentId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `balances.resolveOwedPayment`, POST /v1/balances/owed/payments/{owedPaymentId}/resolve. */
    val balancesResolveOwedPayment: OperationInfo = OperationInfo(
        id = "balances.resolveOwedPayment",
        name = "balances_resolveOwedPayment",
        method = "POST",
        path = "/v1/balances/owed/payments/{owedPaymentId}/resolve",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "system"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `complaints.closeComplaint`, POST /v1/complaints/{complaintId}/close. */
    val complaintsCloseComplaint: OperationInfo = OperationInfo(
        id = "complaints.closeComplaint",
        name = "complaints_closeComplaint",
        method = "POST",
        path = "/v1/complaints/{complaintId}/close",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `complaints.createComplaint`, POST /v1/complaints. */
    val complaintsCreateComplaint: OperationInfo = OperationInfo(
        id = "complaints.createComplaint",
        name = "complaints_createComplaint",
        method = "POST",
        path = "/v1/complaints",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `complaints.escalateComplaint`, POST /v1/complaints/{complaintId}/escalate. */
    val complaintsEscalateComplaint: OperationInfo = OperationInfo(
        id = "complaints.escalateComplaint",
        name = "complaints_escalateComplaint",
        method = "POST",
        path = "/v1/complaints/{complaintId}/escalate",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `complaints.getComplaint`, GET /v1/complaints/{complaintId}. */
    val complaintsGetComplaint: OperationInfo = OperationInfo(
        id = "complaints.getComplaint",
        name = "complaints_getComplaint",
        method = "GET",
        path = "/v1/complaints/{complaintId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `complaints.listComplaints`, GET /v1/complaints. */
    val complaintsListComplaints: OperationInfo = OperationInfo(
        id = "complaints.listComplaints",
        name = "complaints_listComplaints",
        method = "GET",
        path = "/v1/complaints",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.deactivateDevice`, POST /v1/devices/{deviceId}/deactivate. */
    val devicesDeactivateDevice: OperationInfo = OperationInfo(
        id = "devices.deactivateDevice",
        name = "devices_deactivateDevice",
        method = "POST",
        path = "/v1/devices/{deviceId}/deactivate",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key", "X-Step-Up-Token"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.getDevice`, GET /v1/devices/{deviceId}. */
    val devicesGetDevice: OperationInfo = OperationInfo(
        id = "devices.getDevice",
        name = "devices_getDevice",
        method = "GET",
        path = "/v1/devices/{deviceId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.listDevices`, GET /v1/devices. */
    val devicesListDevices: OperationInfo = OperationInfo(
        id = "devices.listDevices",
        name = "devices_listDevices",
        method = "GET",
        path = "/v1/devices",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.registerPushToken`, PUT /v1/devices/current/push-token. */
    val devicesRegisterPushToken: OperationInfo = OperationInfo(
        id = "devices.registerPushToken",
        name = "devices_registerPushToken",
        method = "PUT",
        path = "/v1/devices/current/push-token",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.renameDevice`, PATCH /v1/devices/{deviceId}. */
    val devicesRenameDevice: OperationInfo = OperationInfo(
        id = "devices.renameDevice",
        name = "devices_renameDevice",
        method = "PATCH",
        path = "/v1/devices/{deviceId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.reportIntegrityCheck`, POST /v1/devices/integrity-checks. */
    val devicesReportIntegrityCheck: OperationInfo = OperationInfo(
        id = "devices.reportIntegrityCheck",
        name = "devices_reportIntegrityCheck",
        method = "POST",
        path = "/v1/devices/integrity-checks",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.setBiometric`, PUT /v1/devices/current/biometric. */
    val devicesSetBiometric: OperationInfo = OperationInfo(
        id = "devices.setBiometric",
        name = "devices_setBiometric",
        method = "PUT",
        path = "/v1/devices/current/biometric",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.signOutDevice`, POST /v1/devices/{deviceId}/sign-out. */
    val devicesSignOutDevice: OperationInfo = OperationInfo(
        id = "devices.signOutDevice",
        name = "devices_signOutDevice",
        method = "POST",
        path = "/v1/devices/{deviceId}/sign-out",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `devices.signOutOtherDevices`, POST /v1/devices/sign-out-others. */
    val devicesSignOutOtherDevices: OperationInfo = OperationInfo(
        id = "devices.signOutOtherDevices",
        name = "devices_signOutOtherDevices",
        method = "POST",
        path = "/v1/devices/sign-out-others",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `disputes.acceptDispute`, POST /v1/disputes/{disputeId}/accept. */
    val disputesAcceptDispute: OperationInfo = OperationInfo(
        id = "disputes.acceptDispute",
        name = "disputes_acceptDispute",
        method = "POST",
        path = "/v1/disputes/{disputeId}/accept",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("Idempotency-Key", "X-Step-Up-Token"),
        acceptedStatus = 200,
        successStatuses = listOf(200, 202),
    )

    /** operationId `disputes.addEvidenceItem`, POST /v1/disputes/{disputeId}/evidence-items. */
    val disputesAddEvidenceItem: OperationInfo = OperationInfo(
        id = "disputes.addEvidenceItem",
        name = "disputes_addEvidenceItem",
        method = "POST",
        path = "/v1/disputes/{disputeId}/evidence-items",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `disputes.getDispute`, GET /v1/disputes/{disputeId}. */
    val disputesGetDispute: OperationInfo = OperationInfo(
        id = "disputes.getDispute",
        name = "disputes_getDispute",
        method = "GET",
        path = "/v1/disputes/{disputeId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `disputes.listDisputes`, GET /v1/disputes. */
    val disputesListDisputes: OperationInfo = OperationInfo(
        id = "disputes.listDisputes",
        name = "disputes_listDisputes",
        method = "GET",
        path = "/v1/disputes",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `disputes.removeEvidenceItem`, DELETE /v1/disputes/{disputeId}/evidence-items/{evidenceItemId}. */
    val disputesRemoveEvidenceItem: OperationInfo = OperationInfo(
        id = "disputes.removeEvidenceItem",
        name = "disputes_removeEvidenceItem",
        method = "DELETE",
        path = "/v1/disputes/{disputeId}/evidence-items/{evidenceItemId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 204,
        successStatuses = listOf(204),
    )

    /** operationId `disputes.submitDisputeResponse`, POST /v1/disputes/{disputeId}/responses. */
    val disputesSubmitDisputeResponse: OperationInfo = OperationInfo(
        id = "disputes.submitDisputeResponse",
        name = "disputes_submitDisputeResponse",
        method = "POST",
        path = "/v1/disputes/{disputeId}/responses",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `early-release.createEarlyRelease`, POST /v1/early-releases. */
    val earlyReleaseCreateEarlyRelease: OperationInfo = OperationInfo(
        id = "early-release.createEarlyRelease",
        name = "earlyRelease_createEarlyRelease",
        method = "POST",
        path = "/v1/early-releases",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key", "X-Step-Up-Token"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `early-release.getEarlyRelease`, GET /v1/early-releases/{earlyReleaseId}. */
    val earlyReleaseGetEarlyRelease: OperationInfo = OperationInfo(
        id = "early-release.getEarlyRelease",
        name = "earlyRelease_getEarlyRelease",
        method = "GET",
        path = "/v1/early-releases/{earlyReleaseId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `early-release.getEarlyReleaseQuote`, GET /v1/early-releases/quote. */
    val earlyReleaseGetEarlyReleaseQuote: OperationInfo = OperationInfo(
        id = "early-release.getEarlyReleaseQuote",
        name = "earlyRelease_getEarlyReleaseQuote",
        method = "GET",
        path = "/v1/early-releases/quote",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `exports.createExport`, POST /v1/exports. */
    val exportsCreateExport: OperationInfo = OperationInfo(
        id = "exports.createExport",
        name = "exports_createExport",
        method = "POST",
        path = "/v1/exports",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `exports.downloadExport`, GET /v1/exports/{exportId}/file. */
    val exportsDownloadExport: OperationInfo = OperationInfo(
        id = "exports.downloadExport",
        name = "exports_downloadExport",
        method = "GET",
        path = "/v1/exports/{exportId}/file",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 302,
        successStatuses = listOf(200, 302),
    )

    /** operationId `exports.getExport`, GET /v1/exports/{exportId}. */
    val exportsGetExport: OperationInfo = OperationInfo(
        id = "exports.getExport",
        name = "exports_getExport",
        method = "GET",
        path = "/v1/exports/{exportId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `exports.listExports`, GET /v1/exports. */
    val exportsListExports: OperationInfo = OperationInfo(
        id = "exports.listExports",
        name = "exports_listExports",
        method = "GET",
        path = "/v1/exports",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `fees.getFeeSchedule`, GET /v1/fees. */
    val feesGetFeeSchedule: OperationInfo = OperationInfo(
        id = "fees.getFeeSchedule",
        name = "fees_getFeeSchedule",
        method = "GET",
        path = "/v1/fees",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `files.createUpload`, POST /v1/files. */
    val filesCreateUpload: OperationInfo = OperationInfo(
        id = "files.createUpload",
        name = "files_createUpload",
        method = "POST",
        path = "/v1/files",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "co_owner", "public"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `files.getFile`, GET /v1/files/{fileId}. */
    val filesGetFile: OperationInfo = OperationInfo(
        id = "files.getFile",
        name = "files_getFile",
        method = "GET",
        path = "/v1/files/{fileId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "co_owner", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `help.getArticle`, GET /v1/help-articles/{articleId}. */
    val helpGetArticle: OperationInfo = OperationInfo(
        id = "help.getArticle",
        name = "help_getArticle",
        method = "GET",
        path = "/v1/help-articles/{articleId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `help.searchArticles`, GET /v1/help-articles. */
    val helpSearchArticles: OperationInfo = OperationInfo(
        id = "help.searchArticles",
        name = "help_searchArticles",
        method = "GET",
        path = "/v1/help-articles",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `help.submitArticleFeedback`, POST /v1/help-articles/{articleId}/feedback. */
    val helpSubmitArticleFeedback: OperationInfo = OperationInfo(
        id = "help.submitArticleFeedback",
        name = "help_submitArticleFeedback",
        method = "POST",
        path = "/v1/help-articles/{articleId}/feedback",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 204,
        successStatuses = listOf(204),
    )

    /** operationId `holds.getHold`, GET /v1/holds/{holdId}. */
    val holdsGetHold: OperationInfo = OperationInfo(
        id = "holds.getHold",
        name = "holds_getHold",
        method = "GET",
        path = "/v1/holds/{holdId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `holds.listHolds`, GET /v1/holds. */
    val holdsListHolds: OperationInfo = OperationInfo(
        id = "holds.listHolds",
        name = "holds_listHolds",
        method = "GET",
        path = "/v1/holds",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `holds.submitHoldResponse`, POST /v1/holds/{holdId}/responses. */
    val holdsSubmitHoldResponse: OperationInfo = OperationInfo(
        id = "holds.submitHoldResponse",
        name = "holds_submitHoldResponse",
        method = "POST",
        path = "/v1/holds/{holdId}/responses",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `home.getSummary`, GET /v1/home. */
    val homeGetSummary: OperationInfo = OperationInfo(
        id = "home.getSummary",
        name = "home_getSummary",
        method = "GET",
        path = "/v1/home",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `idempotency.resolveMerchantOutcome`, POST /v1/idempotency-keys/{idempotencyKey}/resolve. */
    val idempotencyResolveMerchantOutcome: OperationInfo = OperationInfo(
        id = "idempotency.resolveMerchantOutcome",
        name = "idempotency_resolveMerchantOutcome",
        method = "POST",
        path = "/v1/idempotency-keys/{idempotencyKey}/resolve",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.addOwner`, POST /v1/kyc/application/owners. */
    val kycAddOwner: OperationInfo = OperationInfo(
        id = "kyc.addOwner",
        name = "kyc_addOwner",
        method = "POST",
        path = "/v1/kyc/application/owners",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `kyc.attachDocument`, POST /v1/kyc/application/documents. */
    val kycAttachDocument: OperationInfo = OperationInfo(
        id = "kyc.attachDocument",
        name = "kyc_attachDocument",
        method = "POST",
        path = "/v1/kyc/application/documents",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `kyc.bookVideoCall`, POST /v1/kyc/video-calls. */
    val kycBookVideoCall: OperationInfo = OperationInfo(
        id = "kyc.bookVideoCall",
        name = "kyc_bookVideoCall",
        method = "POST",
        path = "/v1/kyc/video-calls",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `kyc.completeLiveness`, POST /v1/kyc/application/liveness-sessions/{livenessSessionId}/complete. */
    val kycCompleteLiveness: OperationInfo = OperationInfo(
        id = "kyc.completeLiveness",
        name = "kyc_completeLiveness",
        method = "POST",
        path = "/v1/kyc/application/liveness-sessions/{livenessSessionId}/complete",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "co_owner", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.confirmCnic`, POST /v1/kyc/application/cnic/confirm. */
    val kycConfirmCnic: OperationInfo = OperationInfo(
        id = "kyc.confirmCnic",
        name = "kyc_confirmCnic",
        method = "POST",
        path = "/v1/kyc/application/cnic/confirm",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.confirmPeriodicReview`, POST /v1/kyc/periodic-reviews/{periodicReviewId}/confirm. */
    val kycConfirmPeriodicReview: OperationInfo = OperationInfo(
        id = "kyc.confirmPeriodicReview",
        name = "kyc_confirmPeriodicReview",
        method = "POST",
        path = "/v1/kyc/periodic-reviews/{periodicReviewId}/confirm",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.getApplication`, GET /v1/kyc/application. */
    val kycGetApplication: OperationInfo = OperationInfo(
        id = "kyc.getApplication",
        name = "kyc_getApplication",
        method = "GET",
        path = "/v1/kyc/application",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.getCnicCheck`, GET /v1/kyc/application/cnic. */
    val kycGetCnicCheck: OperationInfo = OperationInfo(
        id = "kyc.getCnicCheck",
        name = "kyc_getCnicCheck",
        method = "GET",
        path = "/v1/kyc/application/cnic",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.getCnicRenewal`, GET /v1/kyc/cnic-renewals/{cnicRenewalId}. */
    val kycGetCnicRenewal: OperationInfo = OperationInfo(
        id = "kyc.getCnicRenewal",
        name = "kyc_getCnicRenewal",
        method = "GET",
        path = "/v1/kyc/cnic-renewals/{cnicRenewalId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.getOptions`, GET /v1/kyc/options. */
    val kycGetOptions: OperationInfo = OperationInfo(
        id = "kyc.getOptions",
        name = "kyc_getOptions",
        method = "GET",
        path = "/v1/kyc/options",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.getOwnerVerification`, GET /v1/owner-verifications/{verificationToken}. */
    val kycGetOwnerVerification: OperationInfo = OperationInfo(
        id = "kyc.getOwnerVerification",
        name = "kyc_getOwnerVerification",
        method = "GET",
        path = "/v1/owner-verifications/{verificationToken}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("co_owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.getPeriodicReview`, GET /v1/kyc/periodic-reviews/current. */
    val kycGetPeriodicReview: OperationInfo = OperationInfo(
        id = "kyc.getPeriodicReview",
        name = "kyc_getPeriodicReview",
        method = "GET",
        path = "/v1/kyc/periodic-reviews/current",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.getVideoCall`, GET /v1/kyc/video-calls/current. */
    val kycGetVideoCall: OperationInfo = OperationInfo(
        id = "kyc.getVideoCall",
        name = "kyc_getVideoCall",
        method = "GET",
        path = "/v1/kyc/video-calls/current",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.joinVideoCall`, POST /v1/kyc/video-calls/{videoCallId}/join. */
    val kycJoinVideoCall: OperationInfo = OperationInfo(
        id = "kyc.joinVideoCall",
        name = "kyc_joinVideoCall",
        method = "POST",
        path = "/v1/kyc/video-calls/{videoCallId}/join",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.listDocuments`, GET /v1/kyc/application/documents. */
    val kycListDocuments: OperationInfo = OperationInfo(
        id = "kyc.listDocuments",
        name = "kyc_listDocuments",
        method = "GET",
        path = "/v1/kyc/application/documents",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.listOwners`, GET /v1/kyc/application/owners. */
    val kycListOwners: OperationInfo = OperationInfo(
        id = "kyc.listOwners",
        name = "kyc_listOwners",
        method = "GET",
        path = "/v1/kyc/application/owners",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.listVideoCallSlots`, GET /v1/kyc/video-calls/slots. */
    val kycListVideoCallSlots: OperationInfo = OperationInfo(
        id = "kyc.listVideoCallSlots",
        name = "kyc_listVideoCallSlots",
        method = "GET",
        path = "/v1/kyc/video-calls/slots",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.reapplyApplication`, POST /v1/kyc/application/reapply. */
    val kycReapplyApplication: OperationInfo = OperationInfo(
        id = "kyc.reapplyApplication",
        name = "kyc_reapplyApplication",
        method = "POST",
        path = "/v1/kyc/application/reapply",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.recordBiometricConsent`, PUT /v1/kyc/application/consents/biometric. */
    val kycRecordBiometricConsent: OperationInfo = OperationInfo(
        id = "kyc.recordBiometricConsent",
        name = "kyc_recordBiometricConsent",
        method = "PUT",
        path = "/v1/kyc/application/consents/biometric",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.reportPeriodicReviewChanges`, POST /v1/kyc/periodic-reviews/{periodicReviewId}/changes. */
    val kycReportPeriodicReviewChanges: OperationInfo = OperationInfo(
        id = "kyc.reportPeriodicReviewChanges",
        name = "kyc_reportPeriodicReviewChanges",
        method = "POST",
        path = "/v1/kyc/periodic-reviews/{periodicReviewId}/changes",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.rescheduleVideoCall`, PATCH /v1/kyc/video-calls/{videoCallId}. */
    val kycRescheduleVideoCall: OperationInfo = OperationInfo(
        id = "kyc.rescheduleVideoCall",
        name = "kyc_rescheduleVideoCall",
        method = "PATCH",
        path = "/v1/kyc/video-calls/{videoCallId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.resendOwnerInvite`, POST /v1/kyc/application/owners/{ownerId}/resend-invite. */
    val kycResendOwnerInvite: OperationInfo = OperationInfo(
        id = "kyc.resendOwnerInvite",
        name = "kyc_resendOwnerInvite",
        method = "POST",
        path = "/v1/kyc/application/owners/{ownerId}/resend-invite",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.respondToInfoRequest`, POST /v1/kyc/application/info-requests/{infoRequestId}/responses. */
    val kycRespondToInfoRequest: OperationInfo = OperationInfo(
        id = "kyc.respondToInfoRequest",
        name = "kyc_respondToInfoRequest",
        method = "POST",
        path = "/v1/kyc/application/info-requests/{infoRequestId}/responses",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.retryNadra`, POST /v1/kyc/application/cnic/retry. */
    val kycRetryNadra: OperationInfo = OperationInfo(
        id = "kyc.retryNadra",
        name = "kyc_retryNadra",
        method = "POST",
        path = "/v1/kyc/application/cnic/retry",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.saveStep`, PUT /v1/kyc/application/steps/{step}. */
    val kycSaveStep: OperationInfo = OperationInfo(
        id = "kyc.saveStep",
        name = "kyc_saveStep",
        method = "PUT",
        path = "/v1/kyc/application/steps/{step}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.startCnicRenewal`, POST /v1/kyc/cnic-renewals. */
    val kycStartCnicRenewal: OperationInfo = OperationInfo(
        id = "kyc.startCnicRenewal",
        name = "kyc_startCnicRenewal",
        method = "POST",
        path = "/v1/kyc/cnic-renewals",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `kyc.startLiveness`, POST /v1/kyc/application/liveness-sessions. */
    val kycStartLiveness: OperationInfo = OperationInfo(
        id = "kyc.startLiveness",
        name = "kyc_startLiveness",
        method = "POST",
        path = "/v1/kyc/application/liveness-sessions",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "co_owner", "public"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `kyc.startOwnerVerification`, POST /v1/owner-verifications/{verificationToken}/start. */
    val kycStartOwnerVerification: OperationInfo = OperationInfo(
        id = "kyc.startOwnerVerification",
        name = "kyc_startOwnerVerification",
        method = "POST",
        path = "/v1/owner-verifications/{verificationToken}/start",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("co_owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.submitApplication`, POST /v1/kyc/application/submit. */
    val kycSubmitApplication: OperationInfo = OperationInfo(
        id = "kyc.submitApplication",
        name = "kyc_submitApplication",
        method = "POST",
        path = "/v1/kyc/application/submit",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.submitCnic`, POST /v1/kyc/application/cnic. */
    val kycSubmitCnic: OperationInfo = OperationInfo(
        id = "kyc.submitCnic",
        name = "kyc_submitCnic",
        method = "POST",
        path = "/v1/kyc/application/cnic",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 202,
        successStatuses = listOf(202),
    )

    /** operationId `kyc.submitOwnerVerification`, POST /v1/owner-verifications/{verificationToken}/submit. */
    val kycSubmitOwnerVerification: OperationInfo = OperationInfo(
        id = "kyc.submitOwnerVerification",
        name = "kyc_submitOwnerVerification",
        method = "POST",
        path = "/v1/owner-verifications/{verificationToken}/submit",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("co_owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `kyc.updateOwner`, PATCH /v1/kyc/application/owners/{ownerId}. */
    val kycUpdateOwner: OperationInfo = OperationInfo(
        id = "kyc.updateOwner",
        name = "kyc_updateOwner",
        method = "PATCH",
        path = "/v1/kyc/application/owners/{ownerId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `legal.acceptDocument`, POST /v1/legal-documents/{documentType}/acceptances. */
    val legalAcceptDocument: OperationInfo = OperationInfo(
        id = "legal.acceptDocument",
        name = "legal_acceptDocument",
        method = "POST",
        path = "/v1/legal-documents/{documentType}/acceptances",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `legal.downloadDocumentPdf`, GET /v1/legal-documents/{documentType}/pdf. */
    val legalDownloadDocumentPdf: OperationInfo = OperationInfo(
        id = "legal.downloadDocumentPdf",
        name = "legal_downloadDocumentPdf",
        method = "GET",
        path = "/v1/legal-documents/{documentType}/pdf",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 302,
        successStatuses = listOf(200, 302),
    )

    /** operationId `legal.getDocument`, GET /v1/legal-documents/{documentType}. */
    val legalGetDocument: OperationInfo = OperationInfo(
        id = "legal.getDocument",
        name = "legal_getDocument",
        method = "GET",
        path = "/v1/legal-documents/{documentType}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `legal.getMarketingConsent`, GET /v1/me/consents/marketing. */
    val legalGetMarketingConsent: OperationInfo = OperationInfo(
        id = "legal.getMarketingConsent",
        name = "legal_getMarketingConsent",
        method = "GET",
        path = "/v1/me/consents/marketing",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `legal.listDocuments`, GET /v1/legal-documents. */
    val legalListDocuments: OperationInfo = OperationInfo(
        id = "legal.listDocuments",
        name = "legal_listDocuments",
        method = "GET",
        path = "/v1/legal-documents",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `legal.listPendingChanges`, GET /v1/legal-document-changes. */
    val legalListPendingChanges: OperationInfo = OperationInfo(
        id = "legal.listPendingChanges",
        name = "legal_listPendingChanges",
        method = "GET",
        path = "/v1/legal-document-changes",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `legal.updateMarketingConsent`, PUT /v1/me/consents/marketing. */
    val legalUpdateMarketingConsent: OperationInfo = OperationInfo(
        id = "legal.updateMarketingConsent",
        name = "legal_updateMarketingConsent",
        method = "PUT",
        path = "/v1/me/consents/marketing",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `limits.createLimitRequest`, POST /v1/limit-requests. */
    val limitsCreateLimitRequest: OperationInfo = OperationInfo(
        id = "limits.createLimitRequest",
        name = "limits_createLimitRequest",
        method = "POST",
        path = "/v1/limit-requests",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `limits.getCurrentTierUpgrade`, GET /v1/tier-upgrades/current. */
    val limitsGetCurrentTierUpgrade: OperationInfo = OperationInfo(
        id = "limits.getCurrentTierUpgrade",
        name = "limits_getCurrentTierUpgrade",
        method = "GET",
        path = "/v1/tier-upgrades/current",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `limits.getLimitRequest`, GET /v1/limit-requests/{limitRequestId}. */
    val limitsGetLimitRequest: OperationInfo = OperationInfo(
        id = "limits.getLimitRequest",
        name = "limits_getLimitRequest",
        method = "GET",
        path = "/v1/limit-requests/{limitRequestId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `limits.getLimits`, GET /v1/limits. */
    val limitsGetLimits: OperationInfo = OperationInfo(
        id = "limits.getLimits",
        name = "limits_getLimits",
        method = "GET",
        path = "/v1/limits",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `limits.requestTierUpgrade`, POST /v1/tier-upgrades. */
    val limitsRequestTierUpgrade: OperationInfo = OperationInfo(
        id = "limits.requestTierUpgrade",
        name = "limits_requestTierUpgrade",
        method = "POST",
        path = "/v1/tier-upgrades",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `me.getMe`, GET /v1/me. */
    val meGetMe: OperationInfo = OperationInfo(
        id = "me.getMe",
        name = "me_getMe",
        method = "GET",
        path = "/v1/me",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `me.getProfile`, GET /v1/me/profile. */
    val meGetProfile: OperationInfo = OperationInfo(
        id = "me.getProfile",
        name = "me_getProfile",
        method = "GET",
        path = "/v1/me/profile",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `me.startContactChange`, POST /v1/me/contact-changes. */
    val meStartContactChange: OperationInfo = OperationInfo(
        id = "me.startContactChange",
        name = "me_startContactChange",
        method = "POST",
        path = "/v1/me/contact-changes",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `me.updatePreferences`, PATCH /v1/me/preferences. */
    val meUpdatePreferences: OperationInfo = OperationInfo(
        id = "me.updatePreferences",
        name = "me_updatePreferences",
        method = "PATCH",
        path = "/v1/me/preferences",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `merchant.connectFbrIntegration`, POST /v1/business/fbr-integration. */
    val merchantConnectFbrIntegration: OperationInfo = OperationInfo(
        id = "merchant.connectFbrIntegration",
        name = "merchant_connectFbrIntegration",
        method = "POST",
        path = "/v1/business/fbr-integration",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `merchant.getBusinessProfile`, GET /v1/business. */
    val merchantGetBusinessProfile: OperationInfo = OperationInfo(
        id = "merchant.getBusinessProfile",
        name = "merchant_getBusinessProfile",
        method = "GET",
        path = "/v1/business",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `merchant.updateBusinessProfile`, PATCH /v1/business. */
    val merchantUpdateBusinessProfile: OperationInfo = OperationInfo(
        id = "merchant.updateBusinessProfile",
        name = "merchant_updateBusinessProfile",
        method = "PATCH",
        path = "/v1/business",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key", "If-Match"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `notifications.getPreferences`, GET /v1/me/notification-preferences. */
    val notificationsGetPreferences: OperationInfo = OperationInfo(
        id = "notifications.getPreferences",
        name = "notifications_getPreferences",
        method = "GET",
        path = "/v1/me/notification-preferences",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `notifications.getUnreadCount`, GET /v1/notifications/unread-count. */
    val notificationsGetUnreadCount: OperationInfo = OperationInfo(
        id = "notifications.getUnreadCount",
        name = "notifications_getUnreadCount",
        method = "GET",
        path = "/v1/notifications/unread-count",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `notifications.listNotifications`, GET /v1/notifications. */
    val notificationsListNotifications: OperationInfo = OperationInfo(
        id = "notifications.listNotifications",
        name = "notifications_listNotifications",
        method = "GET",
        path = "/v1/notifications",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `notifications.markNotificationsRead`, POST /v1/notifications/mark-read. */
    val notificationsMarkNotificationsRead: OperationInfo = OperationInfo(
        id = "notifications.markNotificationsRead",
        name = "notifications_markNotificationsRead",
        method = "POST",
        path = "/v1/notifications/mark-read",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `notifications.updatePreferences`, PUT /v1/me/notification-preferences. */
    val notificationsUpdatePreferences: OperationInfo = OperationInfo(
        id = "notifications.updatePreferences",
        name = "notifications_updatePreferences",
        method = "PUT",
        path = "/v1/me/notification-preferences",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payment-links.cancelPaymentLink`, POST /v1/payment-links/{paymentLinkId}/cancel. */
    val paymentLinksCancelPaymentLink: OperationInfo = OperationInfo(
        id = "payment-links.cancelPaymentLink",
        name = "paymentLinks_cancelPaymentLink",
        method = "POST",
        path = "/v1/payment-links/{paymentLinkId}/cancel",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "api_key:payment_links:write"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payment-links.createPaymentLink`, POST /v1/payment-links. */
    val paymentLinksCreatePaymentLink: OperationInfo = OperationInfo(
        id = "payment-links.createPaymentLink",
        name = "paymentLinks_createPaymentLink",
        method = "POST",
        path = "/v1/payment-links",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "api_key:payment_links:write"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payment-links.getPaymentLink`, GET /v1/payment-links/{paymentLinkId}. */
    val paymentLinksGetPaymentLink: OperationInfo = OperationInfo(
        id = "payment-links.getPaymentLink",
        name = "paymentLinks_getPaymentLink",
        method = "GET",
        path = "/v1/payment-links/{paymentLinkId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "api_key:payment_links:read"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payment-links.listPaymentLinks`, GET /v1/payment-links. */
    val paymentLinksListPaymentLinks: OperationInfo = OperationInfo(
        id = "payment-links.listPaymentLinks",
        name = "paymentLinks_listPaymentLinks",
        method = "GET",
        path = "/v1/payment-links",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "api_key:payment_links:read"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payment-links.remindPaymentLink`, POST /v1/payment-links/{paymentLinkId}/reminders. */
    val paymentLinksRemindPaymentLink: OperationInfo = OperationInfo(
        id = "payment-links.remindPaymentLink",
        name = "paymentLinks_remindPaymentLink",
        method = "POST",
        path = "/v1/payment-links/{paymentLinkId}/reminders",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payment-links.sharePaymentLink`, POST /v1/payment-links/{paymentLinkId}/shares. */
    val paymentLinksSharePaymentLink: OperationInfo = OperationInfo(
        id = "payment-links.sharePaymentLink",
        name = "paymentLinks_sharePaymentLink",
        method = "POST",
        path = "/v1/payment-links/{paymentLinkId}/shares",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payments.cancelPayment`, POST /v1/payments/{paymentId}/cancel. */
    val paymentsCancelPayment: OperationInfo = OperationInfo(
        id = "payments.cancelPayment",
        name = "payments_cancelPayment",
        method = "POST",
        path = "/v1/payments/{paymentId}/cancel",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payments.completeCardAttempt`, POST /v1/payments/{paymentId}/card-attempts/{cardAttemptId}/complete. */
    val paymentsCompleteCardAttempt: OperationInfo = OperationInfo(
        id = "payments.completeCardAttempt",
        name = "payments_completeCardAttempt",
        method = "POST",
        path = "/v1/payments/{paymentId}/card-attempts/{cardAttemptId}/complete",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payments.createPayment`, POST /v1/payments. */
    val paymentsCreatePayment: OperationInfo = OperationInfo(
        id = "payments.createPayment",
        name = "payments_createPayment",
        method = "POST",
        path = "/v1/payments",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key", "X-Config-Version"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payments.getPayment`, GET /v1/payments/{paymentId}. */
    val paymentsGetPayment: OperationInfo = OperationInfo(
        id = "payments.getPayment",
        name = "payments_getPayment",
        method = "GET",
        path = "/v1/payments/{paymentId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "api_key:payments:read"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payments.listPayments`, GET /v1/payments. */
    val paymentsListPayments: OperationInfo = OperationInfo(
        id = "payments.listPayments",
        name = "payments_listPayments",
        method = "GET",
        path = "/v1/payments",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "api_key:payments:read"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payments.resolvePayment`, POST /v1/payments/{paymentId}/resolve. */
    val paymentsResolvePayment: OperationInfo = OperationInfo(
        id = "payments.resolvePayment",
        name = "payments_resolvePayment",
        method = "POST",
        path = "/v1/payments/{paymentId}/resolve",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier", "system"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payments.startCardAttempt`, POST /v1/payments/{paymentId}/card-attempts. */
    val paymentsStartCardAttempt: OperationInfo = OperationInfo(
        id = "payments.startCardAttempt",
        name = "payments_startCardAttempt",
        method = "POST",
        path = "/v1/payments/{paymentId}/card-attempts",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payout-accounts.cancelAccountChange`, POST /v1/payout-account-changes/{changeId}/cancel. */
    val payoutAccountsCancelAccountChange: OperationInfo = OperationInfo(
        id = "payout-accounts.cancelAccountChange",
        name = "payoutAccounts_cancelAccountChange",
        method = "POST",
        path = "/v1/payout-account-changes/{changeId}/cancel",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.createAccount`, POST /v1/payout-accounts. */
    val payoutAccountsCreateAccount: OperationInfo = OperationInfo(
        id = "payout-accounts.createAccount",
        name = "payoutAccounts_createAccount",
        method = "POST",
        path = "/v1/payout-accounts",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payout-accounts.getAccount`, GET /v1/payout-accounts/{payoutAccountId}. */
    val payoutAccountsGetAccount: OperationInfo = OperationInfo(
        id = "payout-accounts.getAccount",
        name = "payoutAccounts_getAccount",
        method = "GET",
        path = "/v1/payout-accounts/{payoutAccountId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.getAccountChange`, GET /v1/payout-account-changes/{changeId}. */
    val payoutAccountsGetAccountChange: OperationInfo = OperationInfo(
        id = "payout-accounts.getAccountChange",
        name = "payoutAccounts_getAccountChange",
        method = "GET",
        path = "/v1/payout-account-changes/{changeId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.listPayoutAccounts`, GET /v1/payout-accounts. */
    val payoutAccountsListPayoutAccounts: OperationInfo = OperationInfo(
        id = "payout-accounts.listPayoutAccounts",
        name = "payoutAccounts_listPayoutAccounts",
        method = "GET",
        path = "/v1/payout-accounts",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.makePrimary`, POST /v1/payout-accounts/{payoutAccountId}/make-primary. */
    val payoutAccountsMakePrimary: OperationInfo = OperationInfo(
        id = "payout-accounts.makePrimary",
        name = "payoutAccounts_makePrimary",
        method = "POST",
        path = "/v1/payout-accounts/{payoutAccountId}/make-primary",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.removeAccount`, DELETE /v1/payout-accounts/{payoutAccountId}. */
    val payoutAccountsRemoveAccount: OperationInfo = OperationInfo(
        id = "payout-accounts.removeAccount",
        name = "payoutAccounts_removeAccount",
        method = "DELETE",
        path = "/v1/payout-accounts/{payoutAccountId}",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key", "X-Step-Up-Token"),
        acceptedStatus = 204,
        successStatuses = listOf(204),
    )

    /** operationId `payout-accounts.renameAccount`, PATCH /v1/payout-accounts/{payoutAccountId}. */
    val payoutAccountsRenameAccount: OperationInfo = OperationInfo(
        id = "payout-accounts.renameAccount",
        name = "payoutAccounts_renameAccount",
        method = "PATCH",
        path = "/v1/payout-accounts/{payoutAccountId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.retryVerification`, POST /v1/payout-accounts/{payoutAccountId}/retry. */
    val payoutAccountsRetryVerification: OperationInfo = OperationInfo(
        id = "payout-accounts.retryVerification",
        name = "payoutAccounts_retryVerification",
        method = "POST",
        path = "/v1/payout-accounts/{payoutAccountId}/retry",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.startChange`, POST /v1/payout-accounts/change-flows. */
    val payoutAccountsStartChange: OperationInfo = OperationInfo(
        id = "payout-accounts.startChange",
        name = "payoutAccounts_startChange",
        method = "POST",
        path = "/v1/payout-accounts/change-flows",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("X-Step-Up-Token"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payout-accounts.submitBankLetter`, POST /v1/payout-accounts/{payoutAccountId}/bank-letters. */
    val payoutAccountsSubmitBankLetter: OperationInfo = OperationInfo(
        id = "payout-accounts.submitBankLetter",
        name = "payoutAccounts_submitBankLetter",
        method = "POST",
        path = "/v1/payout-accounts/{payoutAccountId}/bank-letters",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-accounts.validateIban`, POST /v1/payout-accounts/iban-validations. */
    val payoutAccountsValidateIban: OperationInfo = OperationInfo(
        id = "payout-accounts.validateIban",
        name = "payoutAccounts_validateIban",
        method = "POST",
        path = "/v1/payout-accounts/iban-validations",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-preferences.createSpeedChange`, POST /v1/payout-preferences/speed-changes. */
    val payoutPreferencesCreateSpeedChange: OperationInfo = OperationInfo(
        id = "payout-preferences.createSpeedChange",
        name = "payoutPreferences_createSpeedChange",
        method = "POST",
        path = "/v1/payout-preferences/speed-changes",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key", "X-Step-Up-Token"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `payout-preferences.getPayoutPreferences`, GET /v1/payout-preferences. */
    val payoutPreferencesGetPayoutPreferences: OperationInfo = OperationInfo(
        id = "payout-preferences.getPayoutPreferences",
        name = "payoutPreferences_getPayoutPreferences",
        method = "GET",
        path = "/v1/payout-preferences",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-preferences.listPayoutSpeeds`, GET /v1/payout-speeds. */
    val payoutPreferencesListPayoutSpeeds: OperationInfo = OperationInfo(
        id = "payout-preferences.listPayoutSpeeds",
        name = "payoutPreferences_listPayoutSpeeds",
        method = "GET",
        path = "/v1/payout-speeds",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payout-preferences.updateThreshold`, PUT /v1/payout-preferences/threshold. */
    val payoutPreferencesUpdateThreshold: OperationInfo = OperationInfo(
        id = "payout-preferences.updateThreshold",
        name = "payoutPreferences_updateThreshold",
        method = "PUT",
        path = "/v1/payout-preferences/threshold",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("X-Step-Up-Token", "If-Match"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payouts.getPayout`, GET /v1/payouts/{payoutId}. */
    val payoutsGetPayout: OperationInfo = OperationInfo(
        id = "payouts.getPayout",
        name = "payouts_getPayout",
        method = "GET",
        path = "/v1/payouts/{payoutId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payouts.getPayoutCalendar`, GET /v1/payout-calendar. */
    val payoutsGetPayoutCalendar: OperationInfo = OperationInfo(
        id = "payouts.getPayoutCalendar",
        name = "payouts_getPayoutCalendar",
        method = "GET",
        path = "/v1/payout-calendar",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payouts.getPayoutStatement`, GET /v1/payouts/{payoutId}/statement. */
    val payoutsGetPayoutStatement: OperationInfo = OperationInfo(
        id = "payouts.getPayoutStatement",
        name = "payouts_getPayoutStatement",
        method = "GET",
        path = "/v1/payouts/{payoutId}/statement",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payouts.listPayouts`, GET /v1/payouts. */
    val payoutsListPayouts: OperationInfo = OperationInfo(
        id = "payouts.listPayouts",
        name = "payouts_listPayouts",
        method = "GET",
        path = "/v1/payouts",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payouts.resolvePayout`, POST /v1/payouts/{payoutId}/resolve. */
    val payoutsResolvePayout: OperationInfo = OperationInfo(
        id = "payouts.resolvePayout",
        name = "payouts_resolvePayout",
        method = "POST",
        path = "/v1/payouts/{payoutId}/resolve",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "system"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `payouts.retryPayout`, POST /v1/payouts/{payoutId}/retry. */
    val payoutsRetryPayout: OperationInfo = OperationInfo(
        id = "payouts.retryPayout",
        name = "payouts_retryPayout",
        method = "POST",
        path = "/v1/payouts/{payoutId}/retry",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `public-support.startConversationVerification`, POST /public/v1/conversation-verifications. */
    val publicSupportStartConversationVerification: OperationInfo = OperationInfo(
        id = "public-support.startConversationVerification",
        name = "publicSupport_startConversationVerification",
        method = "POST",
        path = "/public/v1/conversation-verifications",
        awaitAccepted = true,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `raast-qr.checkReference`, POST /v1/payments/{paymentId}/raast-reference-checks. */
    val raastQrCheckReference: OperationInfo = OperationInfo(
        id = "raast-qr.checkReference",
        name = "raastQr_checkReference",
        method = "POST",
        path = "/v1/payments/{paymentId}/raast-reference-checks",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `raast-qr.issueQrCode`, POST /v1/payments/{paymentId}/raast-qr-codes. */
    val raastQrIssueQrCode: OperationInfo = OperationInfo(
        id = "raast-qr.issueQrCode",
        name = "raastQr_issueQrCode",
        method = "POST",
        path = "/v1/payments/{paymentId}/raast-qr-codes",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `receipts.downloadReceiptPdf`, GET /v1/payments/{paymentId}/receipt/file. */
    val receiptsDownloadReceiptPdf: OperationInfo = OperationInfo(
        id = "receipts.downloadReceiptPdf",
        name = "receipts_downloadReceiptPdf",
        method = "GET",
        path = "/v1/payments/{paymentId}/receipt/file",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 302,
        successStatuses = listOf(200, 302),
    )

    /** operationId `receipts.getReceipt`, GET /v1/payments/{paymentId}/receipt. */
    val receiptsGetReceipt: OperationInfo = OperationInfo(
        id = "receipts.getReceipt",
        name = "receipts_getReceipt",
        method = "GET",
        path = "/v1/payments/{paymentId}/receipt",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `receipts.sendReceipt`, POST /v1/payments/{paymentId}/receipt/send. */
    val receiptsSendReceipt: OperationInfo = OperationInfo(
        id = "receipts.sendReceipt",
        name = "receipts_sendReceipt",
        method = "POST",
        path = "/v1/payments/{paymentId}/receipt/send",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `recovery.getCase`, GET /v1/auth/recovery-cases/{recoveryCaseId}. */
    val recoveryGetCase: OperationInfo = OperationInfo(
        id = "recovery.getCase",
        name = "recovery_getCase",
        method = "GET",
        path = "/v1/auth/recovery-cases/{recoveryCaseId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `recovery.openCase`, POST /v1/auth/recovery-cases. */
    val recoveryOpenCase: OperationInfo = OperationInfo(
        id = "recovery.openCase",
        name = "recovery_openCase",
        method = "POST",
        path = "/v1/auth/recovery-cases",
        awaitAccepted = true,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `recovery.submitCase`, POST /v1/auth/recovery-cases/{recoveryCaseId}/submit. */
    val recoverySubmitCase: OperationInfo = OperationInfo(
        id = "recovery.submitCase",
        name = "recovery_submitCase",
        method = "POST",
        path = "/v1/auth/recovery-cases/{recoveryCaseId}/submit",
        awaitAccepted = true,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `referrals.getSummary`, GET /v1/referrals. */
    val referralsGetSummary: OperationInfo = OperationInfo(
        id = "referrals.getSummary",
        name = "referrals_getSummary",
        method = "GET",
        path = "/v1/referrals",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `referrals.validateReferralCode`, GET /v1/referral-codes/{referralCode}. */
    val referralsValidateReferralCode: OperationInfo = OperationInfo(
        id = "referrals.validateReferralCode",
        name = "referrals_validateReferralCode",
        method = "GET",
        path = "/v1/referral-codes/{referralCode}",
        awaitAccepted = false,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refund-requests.createRefundRequest`, POST /v1/payments/{paymentId}/refund-requests. */
    val refundRequestsCreateRefundRequest: OperationInfo = OperationInfo(
        id = "refund-requests.createRefundRequest",
        name = "refundRequests_createRefundRequest",
        method = "POST",
        path = "/v1/payments/{paymentId}/refund-requests",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `refund-requests.declineRefundRequest`, POST /v1/refund-requests/{refundRequestId}/decline. */
    val refundRequestsDeclineRefundRequest: OperationInfo = OperationInfo(
        id = "refund-requests.declineRefundRequest",
        name = "refundRequests_declineRefundRequest",
        method = "POST",
        path = "/v1/refund-requests/{refundRequestId}/decline",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refund-requests.getRefundRequest`, GET /v1/refund-requests/{refundRequestId}. */
    val refundRequestsGetRefundRequest: OperationInfo = OperationInfo(
        id = "refund-requests.getRefundRequest",
        name = "refundRequests_getRefundRequest",
        method = "GET",
        path = "/v1/refund-requests/{refundRequestId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refund-requests.listRefundRequests`, GET /v1/refund-requests. */
    val refundRequestsListRefundRequests: OperationInfo = OperationInfo(
        id = "refund-requests.listRefundRequests",
        name = "refundRequests_listRefundRequests",
        method = "GET",
        path = "/v1/refund-requests",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refunds.createRefund`, POST /v1/payments/{paymentId}/refunds. */
    val refundsCreateRefund: OperationInfo = OperationInfo(
        id = "refunds.createRefund",
        name = "refunds_createRefund",
        method = "POST",
        path = "/v1/payments/{paymentId}/refunds",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("Idempotency-Key", "X-Step-Up-Token"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `refunds.getRefund`, GET /v1/refunds/{refundId}. */
    val refundsGetRefund: OperationInfo = OperationInfo(
        id = "refunds.getRefund",
        name = "refunds_getRefund",
        method = "GET",
        path = "/v1/refunds/{refundId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refunds.getRefundQuote`, GET /v1/payments/{paymentId}/refund-quote. */
    val refundsGetRefundQuote: OperationInfo = OperationInfo(
        id = "refunds.getRefundQuote",
        name = "refunds_getRefundQuote",
        method = "GET",
        path = "/v1/payments/{paymentId}/refund-quote",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refunds.getRefundReceipt`, GET /v1/refunds/{refundId}/receipt. */
    val refundsGetRefundReceipt: OperationInfo = OperationInfo(
        id = "refunds.getRefundReceipt",
        name = "refunds_getRefundReceipt",
        method = "GET",
        path = "/v1/refunds/{refundId}/receipt",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refunds.listRefunds`, GET /v1/refunds. */
    val refundsListRefunds: OperationInfo = OperationInfo(
        id = "refunds.listRefunds",
        name = "refunds_listRefunds",
        method = "GET",
        path = "/v1/refunds",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `refunds.resolveRefund`, POST /v1/refunds/{refundId}/resolve. */
    val refundsResolveRefund: OperationInfo = OperationInfo(
        id = "refunds.resolveRefund",
        name = "refunds_resolveRefund",
        method = "POST",
        path = "/v1/refunds/{refundId}/resolve",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "system"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `reports.getDaySummary`, GET /v1/reports/day-summaries/{businessDate}. */
    val reportsGetDaySummary: OperationInfo = OperationInfo(
        id = "reports.getDaySummary",
        name = "reports_getDaySummary",
        method = "GET",
        path = "/v1/reports/day-summaries/{businessDate}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `reports.getDaySummaryDocument`, GET /v1/reports/day-summaries/{businessDate}/document. */
    val reportsGetDaySummaryDocument: OperationInfo = OperationInfo(
        id = "reports.getDaySummaryDocument",
        name = "reports_getDaySummaryDocument",
        method = "GET",
        path = "/v1/reports/day-summaries/{businessDate}/document",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `reports.getSalesSummary`, GET /v1/reports/sales-summary. */
    val reportsGetSalesSummary: OperationInfo = OperationInfo(
        id = "reports.getSalesSummary",
        name = "reports_getSalesSummary",
        method = "GET",
        path = "/v1/reports/sales-summary",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `reports.listReconciliationFiles`, GET /v1/reconciliation-files. */
    val reportsListReconciliationFiles: OperationInfo = OperationInfo(
        id = "reports.listReconciliationFiles",
        name = "reports_listReconciliationFiles",
        method = "GET",
        path = "/v1/reconciliation-files",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `reports.listStatements`, GET /v1/statements. */
    val reportsListStatements: OperationInfo = OperationInfo(
        id = "reports.listStatements",
        name = "reports_listStatements",
        method = "GET",
        path = "/v1/statements",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `rewards.getSummary`, GET /v1/rewards. */
    val rewardsGetSummary: OperationInfo = OperationInfo(
        id = "rewards.getSummary",
        name = "rewards_getSummary",
        method = "GET",
        path = "/v1/rewards",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.acknowledgeAlert`, POST /v1/security-alerts/{alertId}/acknowledge. */
    val securityAcknowledgeAlert: OperationInfo = OperationInfo(
        id = "security.acknowledgeAlert",
        name = "security_acknowledgeAlert",
        method = "POST",
        path = "/v1/security-alerts/{alertId}/acknowledge",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.completeUnlock`, POST /v1/account-lockdowns/{lockdownId}/unlock. */
    val securityCompleteUnlock: OperationInfo = OperationInfo(
        id = "security.completeUnlock",
        name = "security_completeUnlock",
        method = "POST",
        path = "/v1/account-lockdowns/{lockdownId}/unlock",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.connectLoginMethod`, POST /v1/me/login-methods. */
    val securityConnectLoginMethod: OperationInfo = OperationInfo(
        id = "security.connectLoginMethod",
        name = "security_connectLoginMethod",
        method = "POST",
        path = "/v1/me/login-methods",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `security.getAlert`, GET /v1/security-alerts/{alertId}. */
    val securityGetAlert: OperationInfo = OperationInfo(
        id = "security.getAlert",
        name = "security_getAlert",
        method = "GET",
        path = "/v1/security-alerts/{alertId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.getOverview`, GET /v1/me/security. */
    val securityGetOverview: OperationInfo = OperationInfo(
        id = "security.getOverview",
        name = "security_getOverview",
        method = "GET",
        path = "/v1/me/security",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.listAccountActivity`, GET /v1/account-activity. */
    val securityListAccountActivity: OperationInfo = OperationInfo(
        id = "security.listAccountActivity",
        name = "security_listAccountActivity",
        method = "GET",
        path = "/v1/account-activity",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.listAlerts`, GET /v1/security-alerts. */
    val securityListAlerts: OperationInfo = OperationInfo(
        id = "security.listAlerts",
        name = "security_listAlerts",
        method = "GET",
        path = "/v1/security-alerts",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.listLoginMethods`, GET /v1/me/login-methods. */
    val securityListLoginMethods: OperationInfo = OperationInfo(
        id = "security.listLoginMethods",
        name = "security_listLoginMethods",
        method = "GET",
        path = "/v1/me/login-methods",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `security.secureAccount`, POST /v1/account-lockdowns. */
    val securitySecureAccount: OperationInfo = OperationInfo(
        id = "security.secureAccount",
        name = "security_secureAccount",
        method = "POST",
        path = "/v1/account-lockdowns",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `security.verifyUnlockCode`, POST /v1/account-lockdowns/{lockdownId}/verify-unlock-code. */
    val securityVerifyUnlockCode: OperationInfo = OperationInfo(
        id = "security.verifyUnlockCode",
        name = "security_verifyUnlockCode",
        method = "POST",
        path = "/v1/account-lockdowns/{lockdownId}/verify-unlock-code",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `shifts.closeCurrentShift`, POST /v1/shifts/current/close. */
    val shiftsCloseCurrentShift: OperationInfo = OperationInfo(
        id = "shifts.closeCurrentShift",
        name = "shifts_closeCurrentShift",
        method = "POST",
        path = "/v1/shifts/current/close",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `shifts.getCurrentShift`, GET /v1/shifts/current. */
    val shiftsGetCurrentShift: OperationInfo = OperationInfo(
        id = "shifts.getCurrentShift",
        name = "shifts_getCurrentShift",
        method = "GET",
        path = "/v1/shifts/current",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `shifts.startShift`, POST /v1/shifts. */
    val shiftsStartShift: OperationInfo = OperationInfo(
        id = "shifts.startShift",
        name = "shifts_startShift",
        method = "POST",
        path = "/v1/shifts",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `static-qr.downloadStand`, GET /v1/shops/{shopId}/static-qr/stand. */
    val staticQrDownloadStand: OperationInfo = OperationInfo(
        id = "static-qr.downloadStand",
        name = "staticQr_downloadStand",
        method = "GET",
        path = "/v1/shops/{shopId}/static-qr/stand",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 302,
        successStatuses = listOf(200, 302),
    )

    /** operationId `static-qr.getStaticQr`, GET /v1/shops/{shopId}/static-qr. */
    val staticQrGetStaticQr: OperationInfo = OperationInfo(
        id = "static-qr.getStaticQr",
        name = "staticQr_getStaticQr",
        method = "GET",
        path = "/v1/shops/{shopId}/static-qr",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `support.endConversation`, POST /v1/support-conversations/{conversationId}/end. */
    val supportEndConversation: OperationInfo = OperationInfo(
        id = "support.endConversation",
        name = "support_endConversation",
        method = "POST",
        path = "/v1/support-conversations/{conversationId}/end",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `support.getConversation`, GET /v1/support-conversations/{conversationId}. */
    val supportGetConversation: OperationInfo = OperationInfo(
        id = "support.getConversation",
        name = "support_getConversation",
        method = "GET",
        path = "/v1/support-conversations/{conversationId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `support.getOverview`, GET /v1/support-overview. */
    val supportGetOverview: OperationInfo = OperationInfo(
        id = "support.getOverview",
        name = "support_getOverview",
        method = "GET",
        path = "/v1/support-overview",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `support.listMessages`, GET /v1/support-conversations/{conversationId}/messages. */
    val supportListMessages: OperationInfo = OperationInfo(
        id = "support.listMessages",
        name = "support_listMessages",
        method = "GET",
        path = "/v1/support-conversations/{conversationId}/messages",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `support.sendMessage`, POST /v1/support-conversations/{conversationId}/messages. */
    val supportSendMessage: OperationInfo = OperationInfo(
        id = "support.sendMessage",
        name = "support_sendMessage",
        method = "POST",
        path = "/v1/support-conversations/{conversationId}/messages",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `support.startConversation`, POST /v1/support-conversations. */
    val supportStartConversation: OperationInfo = OperationInfo(
        id = "support.startConversation",
        name = "support_startConversation",
        method = "POST",
        path = "/v1/support-conversations",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `support.streamConversation`, GET /v1/support-conversations/{conversationId}/stream. */
    val supportStreamConversation: OperationInfo = OperationInfo(
        id = "support.streamConversation",
        name = "support_streamConversation",
        method = "GET",
        path = "/v1/support-conversations/{conversationId}/stream",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("public", "owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.acceptInvite`, POST /v1/invites/{inviteToken}/accept. */
    val teamAcceptInvite: OperationInfo = OperationInfo(
        id = "team.acceptInvite",
        name = "team_acceptInvite",
        method = "POST",
        path = "/v1/invites/{inviteToken}/accept",
        awaitAccepted = true,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `team.cancelInvite`, POST /v1/team-invites/{inviteId}/cancel. */
    val teamCancelInvite: OperationInfo = OperationInfo(
        id = "team.cancelInvite",
        name = "team_cancelInvite",
        method = "POST",
        path = "/v1/team-invites/{inviteId}/cancel",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.createInvite`, POST /v1/team-invites. */
    val teamCreateInvite: OperationInfo = OperationInfo(
        id = "team.createInvite",
        name = "team_createInvite",
        method = "POST",
        path = "/v1/team-invites",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `team.getInvite`, GET /v1/team-invites/{inviteId}. */
    val teamGetInvite: OperationInfo = OperationInfo(
        id = "team.getInvite",
        name = "team_getInvite",
        method = "GET",
        path = "/v1/team-invites/{inviteId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.getInviteByToken`, GET /v1/invites/{inviteToken}. */
    val teamGetInviteByToken: OperationInfo = OperationInfo(
        id = "team.getInviteByToken",
        name = "team_getInviteByToken",
        method = "GET",
        path = "/v1/invites/{inviteToken}",
        awaitAccepted = false,
        stateAlias = false,
        protected = false,
        publicOperation = true,
        authenticatedActors = listOf("public"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.getMember`, GET /v1/team-members/{memberId}. */
    val teamGetMember: OperationInfo = OperationInfo(
        id = "team.getMember",
        name = "team_getMember",
        method = "GET",
        path = "/v1/team-members/{memberId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.listMembers`, GET /v1/team-members. */
    val teamListMembers: OperationInfo = OperationInfo(
        id = "team.listMembers",
        name = "team_listMembers",
        method = "GET",
        path = "/v1/team-members",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.pauseMember`, POST /v1/team-members/{memberId}/pause. */
    val teamPauseMember: OperationInfo = OperationInfo(
        id = "team.pauseMember",
        name = "team_pauseMember",
        method = "POST",
        path = "/v1/team-members/{memberId}/pause",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.removeMember`, DELETE /v1/team-members/{memberId}. */
    val teamRemoveMember: OperationInfo = OperationInfo(
        id = "team.removeMember",
        name = "team_removeMember",
        method = "DELETE",
        path = "/v1/team-members/{memberId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.resendInvite`, POST /v1/team-invites/{inviteId}/resend. */
    val teamResendInvite: OperationInfo = OperationInfo(
        id = "team.resendInvite",
        name = "team_resendInvite",
        method = "POST",
        path = "/v1/team-invites/{inviteId}/resend",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.resumeMember`, POST /v1/team-members/{memberId}/resume. */
    val teamResumeMember: OperationInfo = OperationInfo(
        id = "team.resumeMember",
        name = "team_resumeMember",
        method = "POST",
        path = "/v1/team-members/{memberId}/resume",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.updateInvite`, PATCH /v1/team-invites/{inviteId}. */
    val teamUpdateInvite: OperationInfo = OperationInfo(
        id = "team.updateInvite",
        name = "team_updateInvite",
        method = "PATCH",
        path = "/v1/team-invites/{inviteId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.updateMember`, PATCH /v1/team-members/{memberId}. */
    val teamUpdateMember: OperationInfo = OperationInfo(
        id = "team.updateMember",
        name = "team_updateMember",
        method = "PATCH",
        path = "/v1/team-members/{memberId}",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `team.updateMemberLimits`, PUT /v1/team-members/{memberId}/limits. */
    val teamUpdateMemberLimits: OperationInfo = OperationInfo(
        id = "team.updateMemberLimits",
        name = "team_updateMemberLimits",
        method = "PUT",
        path = "/v1/team-members/{memberId}/limits",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `telemetry.ingestEvents`, POST /v1/telemetry-events. */
    val telemetryIngestEvents: OperationInfo = OperationInfo(
        id = "telemetry.ingestEvents",
        name = "telemetry_ingestEvents",
        method = "POST",
        path = "/v1/telemetry-events",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 202,
        successStatuses = listOf(202),
    )

    /** operationId `terminals.acknowledgeTapEducation`, POST /v1/me/tap-education/acknowledge. */
    val terminalsAcknowledgeTapEducation: OperationInfo = OperationInfo(
        id = "terminals.acknowledgeTapEducation",
        name = "terminals_acknowledgeTapEducation",
        method = "POST",
        path = "/v1/me/tap-education/acknowledge",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `terminals.registerTerminal`, POST /v1/terminals. */
    val terminalsRegisterTerminal: OperationInfo = OperationInfo(
        id = "terminals.registerTerminal",
        name = "terminals_registerTerminal",
        method = "POST",
        path = "/v1/terminals",
        awaitAccepted = true,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `terminals.reportChecks`, POST /v1/terminals/{terminalId}/checks. */
    val terminalsReportChecks: OperationInfo = OperationInfo(
        id = "terminals.reportChecks",
        name = "terminals_reportChecks",
        method = "POST",
        path = "/v1/terminals/{terminalId}/checks",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "cashier"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `voids.createVoid`, POST /v1/payments/{paymentId}/voids. */
    val voidsCreateVoid: OperationInfo = OperationInfo(
        id = "voids.createVoid",
        name = "voids_createVoid",
        method = "POST",
        path = "/v1/payments/{paymentId}/voids",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 201,
        successStatuses = listOf(201),
    )

    /** operationId `voids.getVoid`, GET /v1/voids/{voidId}. */
    val voidsGetVoid: OperationInfo = OperationInfo(
        id = "voids.getVoid",
        name = "voids_getVoid",
        method = "GET",
        path = "/v1/voids/{voidId}",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `voids.resolveVoid`, POST /v1/voids/{voidId}/resolve. */
    val voidsResolveVoid: OperationInfo = OperationInfo(
        id = "voids.resolveVoid",
        name = "voids_resolveVoid",
        method = "POST",
        path = "/v1/voids/{voidId}/resolve",
        awaitAccepted = true,
        stateAlias = true,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager", "system"),
        parameterFlags = listOf("Idempotency-Key"),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** operationId `web-auth.respondToQrSignIn`, POST /v1/auth/web-qr-challenges/{challengeId}/respond. */
    val webAuthRespondToQrSignIn: OperationInfo = OperationInfo(
        id = "web-auth.respondToQrSignIn",
        name = "webAuth_respondToQrSignIn",
        method = "POST",
        path = "/v1/auth/web-qr-challenges/{challengeId}/respond",
        awaitAccepted = false,
        stateAlias = false,
        protected = true,
        publicOperation = false,
        authenticatedActors = listOf("owner", "manager"),
        parameterFlags = emptyList(),
        acceptedStatus = 200,
        successStatuses = listOf(200),
    )

    /** Every operation above, in declaration order. */
    val all: List<OperationInfo> = listOf(
        acceptanceGetContext,
        accountCancelClosure,
        accountConfirmClosure,
        accountGetClosure,
        accountGetClosureChecklist,
        accountGetStatus,
        accountStartClosure,
        appGetConfig,
        appGetConfigSnapshot,
        authAbandonFlow,
        authChangePasscode,
        authCompleteFlow,
        authCreateBiometricChallenge,
        authCreateSession,
        authCreateStepUp,
        authGetFlow,
        authListSessions,
        authRefreshSession,
        authRespondToStepUp,
        authRevokeSession,
        authSendFlowCode,
        authSetFlowContact,
        authSignOut,
        authStartLogin,
        authStartPasscodeReset,
        authStartSignup,
        authVerifyFlowCode,
        balancesCreateOwedPayment,
        balancesGetBalances,
        balancesGetOwed,
        balancesGetOwedPayment,
        balancesResolveOwedPayment,
        complaintsCloseComplaint,
        complaintsCreateComplaint,
        complaintsEscalateComplaint,
        complaintsGetComplaint,
        complaintsListComplaints,
        devicesDeactivateDevice,
        devicesGetDevice,
        devicesListDevices,
        devicesRegisterPushToken,
        devicesRenameDevice,
        devicesReportIntegrityCheck,
        devicesSetBiometric,
        devicesSignOutDevice,
        devicesSignOutOtherDevices,
        disputesAcceptDispute,
        disputesAddEvidenceItem,
        disputesGetDispute,
        disputesListDisputes,
        disputesRemoveEvidenceItem,
        disputesSubmitDisputeResponse,
        earlyReleaseCreateEarlyRelease,
        earlyReleaseGetEarlyRelease,
        earlyReleaseGetEarlyReleaseQuote,
        exportsCreateExport,
        exportsDownloadExport,
        exportsGetExport,
        exportsListExports,
        feesGetFeeSchedule,
        filesCreateUpload,
        filesGetFile,
        helpGetArticle,
        helpSearchArticles,
        helpSubmitArticleFeedback,
        holdsGetHold,
        holdsListHolds,
        holdsSubmitHoldResponse,
        homeGetSummary,
        idempotencyResolveMerchantOutcome,
        kycAddOwner,
        kycAttachDocument,
        kycBookVideoCall,
        kycCompleteLiveness,
        kycConfirmCnic,
        kycConfirmPeriodicReview,
        kycGetApplication,
        kycGetCnicCheck,
        kycGetCnicRenewal,
        kycGetOptions,
        kycGetOwnerVerification,
        kycGetPeriodicReview,
        kycGetVideoCall,
        kycJoinVideoCall,
        kycListDocuments,
        kycListOwners,
        kycListVideoCallSlots,
        kycReapplyApplication,
        kycRecordBiometricConsent,
        kycReportPeriodicReviewChanges,
        kycRescheduleVideoCall,
        kycResendOwnerInvite,
        kycRespondToInfoRequest,
        kycRetryNadra,
        kycSaveStep,
        kycStartCnicRenewal,
        kycStartLiveness,
        kycStartOwnerVerification,
        kycSubmitApplication,
        kycSubmitCnic,
        kycSubmitOwnerVerification,
        kycUpdateOwner,
        legalAcceptDocument,
        legalDownloadDocumentPdf,
        legalGetDocument,
        legalGetMarketingConsent,
        legalListDocuments,
        legalListPendingChanges,
        legalUpdateMarketingConsent,
        limitsCreateLimitRequest,
        limitsGetCurrentTierUpgrade,
        limitsGetLimitRequest,
        limitsGetLimits,
        limitsRequestTierUpgrade,
        meGetMe,
        meGetProfile,
        meStartContactChange,
        meUpdatePreferences,
        merchantConnectFbrIntegration,
        merchantGetBusinessProfile,
        merchantUpdateBusinessProfile,
        notificationsGetPreferences,
        notificationsGetUnreadCount,
        notificationsListNotifications,
        notificationsMarkNotificationsRead,
        notificationsUpdatePreferences,
        paymentLinksCancelPaymentLink,
        paymentLinksCreatePaymentLink,
        paymentLinksGetPaymentLink,
        paymentLinksListPaymentLinks,
        paymentLinksRemindPaymentLink,
        paymentLinksSharePaymentLink,
        paymentsCancelPayment,
        paymentsCompleteCardAttempt,
        paymentsCreatePayment,
        paymentsGetPayment,
        paymentsListPayments,
        paymentsResolvePayment,
        paymentsStartCardAttempt,
        payoutAccountsCancelAccountChange,
        payoutAccountsCreateAccount,
        payoutAccountsGetAccount,
        payoutAccountsGetAccountChange,
        payoutAccountsListPayoutAccounts,
        payoutAccountsMakePrimary,
        payoutAccountsRemoveAccount,
        payoutAccountsRenameAccount,
        payoutAccountsRetryVerification,
        payoutAccountsStartChange,
        payoutAccountsSubmitBankLetter,
        payoutAccountsValidateIban,
        payoutPreferencesCreateSpeedChange,
        payoutPreferencesGetPayoutPreferences,
        payoutPreferencesListPayoutSpeeds,
        payoutPreferencesUpdateThreshold,
        payoutsGetPayout,
        payoutsGetPayoutCalendar,
        payoutsGetPayoutStatement,
        payoutsListPayouts,
        payoutsResolvePayout,
        payoutsRetryPayout,
        publicSupportStartConversationVerification,
        raastQrCheckReference,
        raastQrIssueQrCode,
        receiptsDownloadReceiptPdf,
        receiptsGetReceipt,
        receiptsSendReceipt,
        recoveryGetCase,
        recoveryOpenCase,
        recoverySubmitCase,
        referralsGetSummary,
        referralsValidateReferralCode,
        refundRequestsCreateRefundRequest,
        refundRequestsDeclineRefundRequest,
        refundRequestsGetRefundRequest,
        refundRequestsListRefundRequests,
        refundsCreateRefund,
        refundsGetRefund,
        refundsGetRefundQuote,
        refundsGetRefundReceipt,
        refundsListRefunds,
        refundsResolveRefund,
        reportsGetDaySummary,
        reportsGetDaySummaryDocument,
        reportsGetSalesSummary,
        reportsListReconciliationFiles,
        reportsListStatements,
        rewardsGetSummary,
        securityAcknowledgeAlert,
        securityCompleteUnlock,
        securityConnectLoginMethod,
        securityGetAlert,
        securityGetOverview,
        securityListAccountActivity,
        securityListAlerts,
        securityListLoginMethods,
        securitySecureAccount,
        securityVerifyUnlockCode,
        shiftsCloseCurrentShift,
        shiftsGetCurrentShift,
        shiftsStartShift,
        staticQrDownloadStand,
        staticQrGetStaticQr,
        supportEndConversation,
        supportGetConversation,
        supportGetOverview,
        supportListMessages,
        supportSendMessage,
        supportStartConversation,
        supportStreamConversation,
        teamAcceptInvite,
        teamCancelInvite,
        teamCreateInvite,
        teamGetInvite,
        teamGetInviteByToken,
        teamGetMember,
        teamListMembers,
        teamPauseMember,
        teamRemoveMember,
        teamResendInvite,
        teamResumeMember,
        teamUpdateInvite,
        teamUpdateMember,
        teamUpdateMemberLimits,
        telemetryIngestEvents,
        terminalsAcknowledgeTapEducation,
        terminalsRegisterTerminal,
        terminalsReportChecks,
        voidsCreateVoid,
        voidsGetVoid,
        voidsResolveVoid,
        webAuthRespondToQrSignIn,
    )

    /** Operations keyed by their id. */
    val byId: Map<String, OperationInfo> = all.associateBy { it.id }
}
