package email

/**
 * An e-mail to send: its fields by the keys the sendmail action takes (e.g. subject, body,
 * receiver), copied into SendEmailParameter as they are.
 */
class EmailMessage(val fields: Map<String, Any?>)
