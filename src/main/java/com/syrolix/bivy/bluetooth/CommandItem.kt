package com.syrolix.bivy.bluetooth

//Command item used to write or read a command.
open class CommandItem(var isWriteCommand: Boolean = false)
