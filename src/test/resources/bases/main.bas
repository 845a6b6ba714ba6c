record EICAR-Test-File
record clean-marker
record apk-entry
