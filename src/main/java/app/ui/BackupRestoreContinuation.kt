package app.ui

import android.os.Bundle

internal suspend fun backupRestore(restore: net.zaldatec.balance_sheet.ui.ActivityBackupRestore, args: Bundle) {
    // A missing "file_name" key passes an empty string to runBackup.
    val fileName = args.getString("file_name", "")
    restore.runBackup(fileName)
}
