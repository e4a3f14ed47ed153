#!/usr/bin/env bash
# Android part of the Maven build, called by maven-antrun-plugin (can be run by hand).
#
#   android-res.sh unpack LIST DEST
#       LIST: the ':'-separated AAR paths that dependency:build-classpath wrote (Maven order).
#       Unzips each AAR into DEST/<file name without .aar>/ (skipped when up to date), removes
#       directories of AARs no longer listed, and rewrites aapt2-only syntax in res/values*/*.xml
#       so that aapt 1 accepts it.
#
#   android-res.sh aapt LIST DEST
#       One aapt 1 run over the AARs unpacked in DEST: app res first, then each AAR's res/ as an
#       overlay in LIST order (earlier wins). Writes R.java for the app package, for
#       $EXTRA_PACKAGES and for the package of every AAR whose R.txt is not empty, and the
#       binary resource APK that Robolectric loads (android_resource_apk).
#       Environment: MANIFEST RES_DIR R_OUT APK_OUT; optional ASSETS_DIR EXTRA_PACKAGES,
#       AAPT (default aapt), FRAMEWORK_RES (default Debian's framework-res.apk).
set -euo pipefail
shopt -s nullglob

aars() { # the AAR paths of LIST, one a line
  [[ -s $1 ]] || return 0
  { tr ':' '\n' < "$1"; echo; } | sed '/^[[:space:]]*$/d' # the file ends without a newline
}

unpack() {
  local list=$1 dest_root=$2 aar name dest dir
  local -A keep=()
  mkdir -p "$dest_root"
  while IFS= read -r aar; do
    name=$(basename "$aar" .aar)
    keep[$name]=1
    dest=$dest_root/$name
    if [[ -f $dest/.unpacked && ! $aar -nt $dest/.unpacked ]]; then continue; fi
    rm -rf "$dest"
    mkdir -p "$dest"
    unzip -q -o "$aar" -x "jni/*" -d "$dest"
    if [[ -d $dest/res ]]; then
      # aapt2-only syntax -> aapt 1:
      #   <id name="x"/>                                -> <item type="id" name="x"/>
      #   <attr name="android:foo" format="..."/> in a declare-styleable -> no format
      #   (aapt 1 fails: Attribute "android:foo" has already been defined)
      find "$dest/res" -path '*/values*' -name '*.xml' -print0 |
        xargs -0 -r perl -0pi -e '
          s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
          s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
          s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
    fi
    touch "$dest/.unpacked"
  done < <(aars "$list")
  for dir in "$dest_root"/*/; do
    dir=${dir%/}
    [[ -n ${keep[$(basename "$dir")]:-} ]] || rm -rf "$dir"
  done
}

run_aapt() {
  local list=$1 unpacked=$2 aar dir pkg extra
  : "${MANIFEST:?}" "${RES_DIR:?}" "${R_OUT:?}" "${APK_OUT:?}"
  local aapt=${AAPT:-aapt}
  local framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  command -v "$aapt" >/dev/null || { echo "android-res.sh: no $aapt (apt-get install aapt android-framework-res)" >&2; exit 1; }
  [[ -f $framework ]] || { echo "android-res.sh: no $framework (apt-get install android-framework-res)" >&2; exit 1; }

  local -a args=(-S "$RES_DIR") pkgs=()
  [[ -n ${EXTRA_PACKAGES:-} ]] && pkgs+=("$EXTRA_PACKAGES")
  while IFS= read -r aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    [[ -d $dir/res ]] && args+=(-S "$dir/res")
    # an empty R.txt: the library's code reads no R, so it needs no R class
    if [[ -f $dir/R.txt && ! -s $dir/R.txt ]]; then continue; fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n1 | cut -d'"' -f2)
    [[ -n $pkg ]] && pkgs+=("$pkg")
  done < <(aars "$list")
  [[ -n ${ASSETS_DIR:-} && -d $ASSETS_DIR ]] && args+=(-A "$ASSETS_DIR")

  rm -rf "$R_OUT"
  mkdir -p "$R_OUT" "$(dirname "$APK_OUT")"
  extra=$(IFS=:; echo "${pkgs[*]}")
  "$aapt" package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$framework" "${args[@]}" \
    -J "$R_OUT" -F "$APK_OUT" \
    ${extra:+--extra-packages "$extra"}
}

case ${1:-} in
  unpack) unpack "$2" "$3" ;;
  aapt) run_aapt "$2" "$3" ;;
  *) echo "usage: $0 unpack|aapt LIST DEST" >&2; exit 2 ;;
esac
