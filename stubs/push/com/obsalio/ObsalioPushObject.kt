// Stand-in for the push SDK's push object: the pushed message's extras.
package com.obsalio

import android.os.Bundle

class ObsalioPushObject(val extras: Bundle)
