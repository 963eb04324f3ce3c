"""Declares every @+id that the given res folders' layouts and menus define, so that aapt accepts forward @id uses."""
import glob, os, re, sys

out, dirs = sys.argv[1], sys.argv[2:]
ids = set()
for d in dirs:
    for path in glob.glob(d + "/*/*.xml"):
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(path, encoding="utf-8").read()))
os.makedirs(out + "/values", exist_ok=True)
with open(out + "/values/ids.xml", "w") as f:
    f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
