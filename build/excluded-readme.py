#!/usr/bin/env python3
"""Rewrites the README's section on excluded files from build/excluded-sources.txt, grouped by area."""
import collections, os, re
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
AREAS = [  # (path prefix, reason)
    ('com/altevel/obsfucated/popup/', 'popups: call the missing popup bases, player controller and TVAPP core'),
    ('com/altevel/obsfucated/player2/', 'player controller: calls the missing MovieControl, Endpoints and TVAPP core'),
    ('com/altevel/obsfucated/player/', 'screens: on QuickMenuActivity, which builds only with the popups, player controller and TVAPP core of its cycle'),
    ('com/altevel/obsfucated/binding/', 'data-binding classes: need the binding runtime stand-in, BR and the layouts'),
    *[(f'com/altevel/obsfucated/{d}/', 'views, adapters and drawing helpers: call the missing TVAPP core, id-holders and binding runtime')
      for d in ('adapters', 'drawing', 'drawable', 'menu', 'labels', 'plan', 'focus', 'widget')],
    ('com/altevel/obsfucated/coroutine/', 'a copy of the Kotlin coroutine intrinsics that nothing calls; it extends a stdlib class that is not public (IntrinsicsKt__IntrinsicsJvmKt): stays out for good'),
    ('com/altevel/obsfucated/identity/', 'an interface that nothing implements or calls, over an Identifier type found nowhere: stays out for good'),
    ('com/altevel/obsfucated/', 'call the missing TVAPP core (request, playback, Endpoints…), its id-holders or libraries under obfuscated names'),
    ('com/altevel/', 'call the missing DRM natives and TVAPP core'),
    ('com/talribex/application/', 'the TVAPP Application: names every screen'),
    ('com/talribex/tv/custom/view/VerticalRecyclerView.java', 'a D-pad grid that nothing uses, whose left and right keys end in decompiled `throw null` lines after a call to an AdapterChecker found nowhere: stays out for good'),
    ('com/talribex/', 'views and widgets: call the missing TVAPP core and id-holders'),
    ('com/norsato/onTV/', 'data-binding mappers: need the binding runtime stand-in'),
    ('com/norsato/', 'TVAPP start screens: extend the missing screens'),
    ('com/velrilio/', 'TVAPP screens, fragments and view models: call the missing screens and core'),
    ('com/alravo/', 'P2P engine copy: needs the native libdc and its missing helpers; nothing calls it: stays out for good'),
    ('com/bumptech/', 'a copy of a Glide class (the served Glide has its own): nothing calls it: stays out for good'),
    ('vn/eldevik/', 'eldevik\'s data-binding mapper: nothing asks it (eldevik\'s bindings inflate their own layouts; DataBindingUtil is never asked for its package), and it names 16 item and control bindings and 7 layouts that no screen uses: stays out for good'),
    ('vn/galvalix/vtvgotv/ima/model/', 'the second copy of model/, whose callers now use model/: stays out for good'),
    ('vn/galvalix/vtvgotv/model/', 'models that nothing calls, each holding a same-package class found nowhere (NewsRow, OnlineChannelRow, CategoryVod, Vod, Chanel, Item, PlaylistItem, LiveItem, ChannelActor and the other v3detailschannel parts, TabActive, Ads, CalVote, Effect, FirebaseVod, Deeplink) whose fields no caller shows, or a list row over one of them: stays out for good'),
    ('vn/galvalix/vtvgotv/ui/', 'widgets that no layout or code uses; they need the CustomView attribute set (ResourceIds.Styleable), FontLoader, the ActionHost/ActionListener/ActionFactory trio and RoundedDrawable, found nowhere: stays out for good'),
]
files = [l.strip() for l in open(os.path.join(base, 'build/excluded-sources.txt')) if l.strip()]
groups = collections.OrderedDict((a, collections.defaultdict(list)) for a in AREAS)
for f in files:
    area = next(a for a in AREAS if f.startswith(a[0]))
    d, n = f.rsplit('/', 1)
    groups[area][d].append(n)
out = ['## Files not built yet', '',
       'Every file of the first commit is built, or named in `build/excluded-sources.txt`, which the build '
       'leaves out (`build/excluded-readme.py` writes this list from it). By area, with the reason '
       f'({len(files)} files):', '']
for (prefix, why), dirs in groups.items():
    if not dirs:
        continue
    out.append(f'- `{prefix}` ({sum(map(len, dirs.values()))}): {why}.')
    for d in sorted(dirs):
        out.append(f'  - `{d}/`: ' + ', '.join(sorted(dirs[d])))
out.append('')
path = os.path.join(base, 'README.md')
text = open(path).read()
text = re.sub(r'## Files not built yet\n.*?(?=\n## |\Z)', lambda m: '\n'.join(out), text, flags=re.S)
open(path, 'w').write(text)
