// Stand-in for the UnionPay UPOMP plugin's bank select dialog, which no registry serves: just the member BankSelectDialogListener uses, the card entry screen it fills.
package com.unionpay.upomp.tbow.activity;

final class CardSelectDialog {

	CardInfoActivity owner;
}
